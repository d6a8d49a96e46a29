/*
 * Reads a stored balance and a card number from an IsoDep NFC tag and shows them. initView builds
 * the pending intent, the filters and the push message. onResume enables foreground dispatch and
 * onPause disables it, so tags reach this instance only while it is in front. Each tag arrives
 * through onNewIntent, which hands it to writeData. writeData sends three commands in a fixed
 * order, converts the replies and passes the results to showData, which switches between the
 * result layout and the failure layout.
 */
package com.valdato.realtimebus.ui.balance

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.NdefFormatable
import android.nfc.tech.NfcA
import android.nfc.tech.NfcB
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.utils.ToastUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.extension.formatCard
import java.io.IOException
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.Job

@Route(path = "/card/QueryBalanceActivity")
class QueryBalanceActivity : BaseActivity<QueryBalanceContract.View, QueryBalanceContract.Presenter>(), QueryBalanceContract.View{

    /**
     * Set from NfcAdapter.getDefaultAdapter in initView and null on devices without NFC, which
     * makes onResume, onPause and showData skip every dispatch call.
     */
    private var mAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    private var mNdefPushMessage: NdefMessage? = null
    private var intentFilters: Array<IntentFilter>? = null
    private var nfcTechFilter: Array<Array<String>>? = null
    /**
     * Connection to the most recently tapped tag, kept between taps so writeData can close the
     * previous one before opening the next.
     */
    private var isodep: IsoDep? = null
    /**
     * Hex string of the last read-binary reply; its characters 20 to 39 are what showData receives
     * as the card number.
     */
    private var num15: String? = null
    private var mIsShowCard=false
    private var mJob: Job? = null
    override var mPresenter:QueryBalanceContract.Presenter= QueryBalancePresenter()

    override fun getContentLayoutId(): Int = R.layout.activity_querybalance

    /**
     * 计算金额 分转元
     * @param money 单位 分
     * @return 单位 元
     */
    private fun getMoney(money: Int): String {
        // The 0.## pattern prints at most two decimals and drops trailing zeros: 1234 gives
        // "12.34", 1250 gives "12.5", 1200 gives "12".
        var df = DecimalFormat("0.##")
        return df.format(money.toFloat() / 100)
    }

    /**
     * 创建一个用语言代码和实例创建NDEFRecord的实用方法
     *
     * 通常用于创建NFC标签中的第一条记录
     *
     * @param text           创建记录的文本。输入文本将被编码
     *                       UTF-8视为编码标志中的true
     * @param locale         文本的语言代码
     * @param encodeInUtf8   以UTF-8对文本进行编码，此参数为true，或者作为UTF-16进行编码
     *                       false
     * @return 包含有效负载的NDEFRecord，文本以
     * 文本
     */
    private fun newTextRecord(text: String, locale: Locale, encodeInUtf8: Boolean): NdefRecord {
        // The language code follows the status byte in ASCII; for Locale.ENGLISH it is "en", two
        // bytes.
        val langBytes = locale.language.toByteArray(Charset.forName("US-ASCII"))

        val utfEncoding = if (encodeInUtf8) Charset.forName("UTF-8") else Charset.forName("UTF-16")
        val textBytes = text.toByteArray(utfEncoding)

        // Bit 7 of the status byte flags UTF-16: the else branch evaluates to 1 shl 7, which is
        // 128, and UTF-8 uses 0.
        val utfBit = if (encodeInUtf8) 0 else 1 shl 7
        // The low bits carry the language-code length, so UTF-8 with "en" gives 2 and UTF-16 with
        // "en" gives 130.
        val status = (utfBit + langBytes.size).toChar()

        // The payload is the status byte, then the language code, then the text; with "en" and the
        // empty text that initView passes, it is 3 bytes long.
        val data = ByteArray(1 + langBytes.size + textBytes.size)
        data[0] = status.toByte()
        System.arraycopy(langBytes, 0, data, 1, langBytes.size)
        System.arraycopy(textBytes, 0, data, 1 + langBytes.size, textBytes.size)

        // The well-known TNF with the RTD_TEXT type marks this as an NDEF text record, and an
        // empty id array is given.
        return NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, ByteArray(0), data)
    }

    /**
     * 展示数据
     */
    @SuppressLint("SetTextI18n")
    private fun showData(num: String?, money: String?) {
        // Both values empty or null is the failure signal that writeData sends from its catch
        // block; the failure layout and the no-card image then replace the result layout.
        if (StringUtils.isEmpty(num) && StringUtils.isEmpty(money)) {
            findViewById<LinearLayout>(R.id.llGetdata).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llQuerynewcard).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivCardbg).setImageResource(R.mipmap.nocard)
            findViewById<TextView>(R.id.tvMessage).text = "余额查询失败"
            // After a failure, dispatch and push stay off until the next onResume turns them on
            // again.
            if(null!=mAdapter){
                mAdapter?.disableForegroundDispatch(this)
                mAdapter?.disableForegroundNdefPush(this)
            }

        } else {
            findViewById<LinearLayout>(R.id.llGetdata).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llQuerynewcard).visibility = View.GONE
            findViewById<TextView>(R.id.tvMoney).text = "¥$money"
            // The first character of num is dropped before formatting, while the full string is
            // still used for the prefix test below.
            findViewById<TextView>(R.id.tvBuscardnum).text = String.formatCard(num?.substring(1))
            // writeData passes exactly 20 characters, so the ten-character prefix is present; any
            // other prefix still shows the data but adds a short toast.
            if(num != null && num.substring( 0 , 10) !="0310482090"){
                ToastUtils.show(applicationContext,"暂不支持该类型卡片",100)
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).text = "实体卡余额查询"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        /**
         * 获取NFC适配器
         */
        val nfcManager = getSystemService(Context.NFC_SERVICE) as NfcManager
        // This adapter only decides the startup message: if NFC is off, a prompt is shown; if NFC
        // is missing, the loading layout is also hidden and an unsupported message is shown.
        val nfcAdapter = nfcManager.defaultAdapter
        if (null != nfcAdapter) {
            /** 如果NFC没有打开 */
            if (!nfcAdapter.isEnabled) {
                showError("请打开NFC功能")
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_loding).visibility=View.GONE
            findViewById<TextView>(R.id.tvMessage).text= "该手机不支持NFC功能"
            showError("该手机不支持NFC功能")
        }
        /** 过滤器 */
        nfcTechFilter = arrayOf(arrayOf(NfcV::class.java.name), arrayOf(NfcA::class.java.name), arrayOf(NfcB::class.java.name), arrayOf(NfcF::class.java.name), arrayOf(IsoDep::class.java.name), arrayOf(NdefFormatable::class.java.name), arrayOf(MifareUltralight::class.java.name), arrayOf(MifareClassic::class.java.name))
        // Each inner array of nfcTechFilter is one alternative, so a tag exposing any single
        // listed technology matches; the tag-discovered filter also accepts plain tags, but
        // onNewIntent acts only on the tech action.
        val techIntentFilter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        val discoverIntentFilter = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        discoverIntentFilter.addCategory(Intent.CATEGORY_DEFAULT)
        intentFilters = arrayOf(techIntentFilter, discoverIntentFilter)
        // A null result here means no NFC, and every later dispatch call is then skipped.
        mAdapter = NfcAdapter.getDefaultAdapter(this)
        val intent = Intent(this, QueryBalanceActivity::class.java)
        // SINGLE_TOP delivers a tag tapped while this screen is on top to onNewIntent of this
        // instance instead of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // From Android 12 a mutability flag is required, and the intent must be mutable so the
        // system can add the tag extras; older versions get no flag.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        mPendingIntent = PendingIntent.getActivity(this, 0, intent, flags)
        val locale = Locale.ENGLISH
        /**
         * 给ndef推送信息
         */
        val outRecord = newTextRecord("", locale, true)
        // The pushed message holds a single text record with empty text, built by newTextRecord
        // with English and UTF-8.
        mNdefPushMessage = NdefMessage(arrayOf(outRecord))
    }

    private fun writeData(p: Tag) {
        // A connection left from an earlier tap is closed first; a failure to close is only
        // logged, and the new tag is still read.
        if (isodep != null) {
            if (isodep!=null){
                try {
                    isodep?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // For a tag without ISO-DEP nothing further happens: no failure layout appears, only the
        // parsing message set in onNewIntent stays on screen.
        isodep = IsoDep.get(p)
        if (isodep != null) { //Make sure this is a IsoDep tag
            try {
                //Select AID command
                if(null!=isodep)
                    isodep?.connect()
                // The commands go out in this order: select, then balance read, then the read
                // whose reply holds the card number; each later command is sent only when the
                // previous reply ends in 9000.
                var ret = DeviceUtils.bytesToHexString(isodep?.transceive(DeviceUtils.hexStringToBytes("00A4040008A000000632010105")))
                // An empty reply ends the read silently and leaves the screen showing the parsing
                // message.
                if (StringUtils.isEmpty(ret)) {
                    return
                }
                /**
                 * 截取后4位
                 */
                if (ret?.substring(ret.length - 4) == "9000") {
                    ret = DeviceUtils.bytesToHexString(isodep?.transceive(DeviceUtils.hexStringToBytes("805C000204")))//get balance
                    if (StringUtils.isEmpty(ret)) {
                        return
                    }
                    if (ret?.substring(ret.length - 4) == "9000") {// 余额为十六进制
                        // The reply is the balance in hex followed by four status characters; for
                        // example, "000004D29000" leaves "000004D2", which parseInt reads as 1234
                        // and getMoney shows as 12.34.
                        val balance_hex = ret!!.substring(0, ret.length - 4)
                        // 这里只是简单的转成十进制输出进行判断就行了，实际使用的时候可以根据自己的需要进行校验。
                        val balance = Integer.parseInt(balance_hex, 16)
                        /**
                         * 读取第15扇区数据
                         */
                        num15 = DeviceUtils.bytesToHexString(isodep?.transceive(DeviceUtils.hexStringToBytes("00B095001E")))
                        if (StringUtils.isEmpty(num15)) {
                            return
                        }
                            // Characters 20 to 39 of the read reply, 20 hex digits, are passed as
                            // the card number together with the formatted balance.
                            showData(num15?.substring(20, 40), getMoney(balance))
                        // This repeats the ten-character prefix test from showData, with a
                        // different toast message.
                        if(num15?.substring(20, 40)?.substring( 0 , 10) !="0310482090"){
                            ToastUtils.show(applicationContext,"暂不支持此类型卡片圈存", 100)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a tag removed mid-exchange, is logged and shown as a
                // failed query.
                e.printStackTrace()
                showData(null, null)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The parsing message is set for every new intent, before the action is checked.
        findViewById<TextView>(R.id.tvMessage).text= "数据解析中"
        // Only tech-discovered intents are read; intents matched by the tag-discovered filter pass
        // through unread.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent?.action) {
            val tag = intent?.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (tag != null) {
                writeData(tag)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (null!=mAdapter) {
            // Foreground dispatch has to be off before the activity leaves the foreground, so this
            // pairs with the enable in onResume.
            mAdapter?.disableForegroundDispatch(this)
            mAdapter?.disableForegroundNdefPush(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (null!=mAdapter) {
            // This runs on every resume, which also restores the dispatch that showData turned off
            // after a failed read.
            mAdapter?.enableForegroundDispatch(this, mPendingIntent, intentFilters, nfcTechFilter)
            mAdapter?.enableForegroundNdefPush(this, mNdefPushMessage)
        }
    }

    override fun getStatusBar(): Int = 0
}
