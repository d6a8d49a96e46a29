/*
 * Reads a contactless transit card over NFC and hands its name and number back to the calling
 * screen. initView sets up the foreground-dispatch filters, a PendingIntent aimed back at this
 * activity and a 10-second timeout coroutine. onResume and onPause switch dispatch on and off, and
 * each scanned tag arrives through onNewIntent. caluateData reads IsoDep cards through PbocCard,
 * and getCardNameAndNum parses the result and fills the views. The three layouts llGetdata,
 * ll_addnewcard and ll_addnewcardfail are toggled to show found, searching and failed, and
 * mIsShowCard tells the timeout whether a card was already shown.
 */
package com.valdato.realtimebus.ui.nfc

import android.app.PendingIntent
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

import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.util.nfcutils.PbocCard

import java.nio.charset.Charset
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NfcActivity :
    BaseActivity<NfcContract.View, NfcContract.Presenter>(),
    NfcContract.View {

    override var mPresenter: NfcContract.Presenter = NfcPresenter()
    /**
     * Null when the device has no NFC, and every use goes through ?., so those calls then do
     * nothing.
     */
    var mAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    private var mNdefPushMessage: NdefMessage? = null
    private var intentFilters: Array<IntentFilter>? = null
    private var nfcTechFilter: Array<Array<String>>? = null
    /**
     * Timeout coroutine, cancelled when a card is read or the activity is destroyed.
     */
    private var mJob: Job? = null
    /**
     * Set true once card data is on screen, and read by the timeout to decide whether to show the
     * failure layout.
     */
    var mIsShowCard: Boolean = false

    override fun getContentLayoutId(): Int {
        return R.layout.activity_nfc
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).text = "添加实体公交卡"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        // 获取默认的NFC控制器
        val mNfc = getSystemService(NFC_SERVICE) as NfcManager
        val defaultAdapter = mNfc.defaultAdapter
        // With no adapter the message is shown but setup still continues, and later dispatch calls
        // are skipped by the null checks.
        if (defaultAdapter == null) {
            findViewById<LinearLayout>(R.id.ll_loding).visibility = View.GONE
            findViewById<TextView>(R.id.tv_message).text = "该手机不支持NFC功能"
            showError("该手机不支持NFC功能")
        } else if (!defaultAdapter.isEnabled) {
            showError("请打开NFC功能")
        }
        // Each inner array is one alternative, and a tag matches if it supports every tech in any
        // one array, so any single listed tech is enough.
        nfcTechFilter = arrayOf(arrayOf(NfcV::class.java.name),
            arrayOf(NfcA::class.java.name),
            arrayOf(NfcB::class.java.name),
            arrayOf(NfcF::class.java.name),
            arrayOf(IsoDep::class.java.name),
            arrayOf(NdefFormatable::class.java.name),
            arrayOf(MifareUltralight::class.java.name),
            arrayOf(MifareClassic::class.java.name))

        val tech = IntentFilter()
        tech.addAction(NfcAdapter.ACTION_TECH_DISCOVERED)
        val tag = IntentFilter()
        tag.addAction(NfcAdapter.ACTION_TAG_DISCOVERED)
        tag.addCategory(Intent.CATEGORY_DEFAULT)
        intentFilters = arrayOf(tech, tag)
        // 获取默认的NFC控制器
        mAdapter = NfcAdapter.getDefaultAdapter(this)
        // 创建 PendingIntent 对象, 当检测到一个Tag标签就会执行当前的Intent

        val intent = Intent(this, NfcActivity::class.java)

        // SINGLE_TOP makes each dispatched tag reach onNewIntent of this instance instead of
        // starting a new activity.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        )

        // On S and later the intent must be mutable so the system can add the tag extras to it.
        mPendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        val records = arrayOf(newTextRecord("", Locale.ENGLISH, true))
        mNdefPushMessage = NdefMessage(records)
        findViewById<TextView>(R.id.txtSure).setOnClickListener {
            val data = Intent()
            // The name is capped at six characters, so "ABCDEFGH" is returned as "ABCDEF".
            if (findViewById<TextView>(R.id.txtCardName).text.toString().length > 6) {
                data.putExtra("name", findViewById<TextView>(R.id.txtCardName).text.toString().substring(0, 6))
            } else {
                data.putExtra("name", findViewById<TextView>(R.id.txtCardName).text.toString())
            }
            data.putExtra("num", findViewById<TextView>(R.id.txtCardNum).text.toString())
            // The caller receives "name" and "num" under result code 4118.
            setResult(4118, data)
            finish()
        }
        // Resets the views to the searching state and turns dispatch back on after the timeout has
        // turned it off.
        findViewById<TextView>(R.id.txtRefresh).setOnClickListener {
            if (mAdapter != null) {
                findViewById<LinearLayout>(R.id.llGetdata).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_addnewcard).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_addnewcardfail).visibility = View.GONE
                findViewById<TextView>(R.id.txtShowMessage).text = "搜索公交卡中"
                mAdapter?.enableForegroundDispatch(this, mPendingIntent, intentFilters, nfcTechFilter)
                mAdapter?.enableForegroundNdefPush(this, mNdefPushMessage)
            }
        }
        // 10秒内未读到卡则显示失败并停止监听
        mJob = GlobalScope.launch(Dispatchers.Main) {
            launch(coroutineContext) {
                delay(10000L)
                // The failure layout appears only if no card was shown within the 10000 ms.
                if (!mIsShowCard) {
                    findViewById<LinearLayout>(R.id.llGetdata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_addnewcard).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_addnewcardfail).visibility = View.VISIBLE
                    if (mAdapter != null) {
                        mAdapter?.disableForegroundDispatch(this@NfcActivity)
                        mAdapter?.disableForegroundNdefPush(this@NfcActivity)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the timer from touching views after the activity is destroyed.
        mJob?.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        findViewById<TextView>(R.id.txtShowMessage).text = "数据解析中"
        val action = intent?.action
        // Only tech-discovered intents are parsed, and a tag-discovered intent only changes the
        // message text.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == action) {
            val tag = intent?.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            if (tag != null) caluateData(tag)
        }
    }


    override fun onPause() {
        super.onPause()
        // Dispatch must be off while the activity is not in the foreground, and onResume turns it
        // back on.
        mAdapter?.disableForegroundDispatch(this)
        mAdapter?.disableForegroundNdefPush(this)
    }

    override fun onResume() {
        super.onResume()
        mAdapter?.enableForegroundDispatch(this, mPendingIntent, intentFilters, nfcTechFilter)
        mAdapter?.enableForegroundNdefPush(this, mNdefPushMessage)
    }

    /**
     * Only tags that expose IsoDep are read, and any other tag leaves the screen showing its
     * parsing message.
     */
    private fun caluateData(tag: Tag) {
        val isoDep = IsoDep.get(tag)

        if (isoDep != null) {
            getCardNameAndNum(PbocCard.loadCardNameAndNumber(isoDep, resources))
        }
    }

    /**
     * The data is treated as comma-separated, with the first field as the name and the last as the
     * number minus its first character, so "A,B12" gives name "A" and number "12", while null or
     * empty data shows the failure layout.
     */
    private fun getCardNameAndNum(data: String?) {

        if (!StringUtils.isEmpty(data)) {
            // Stops the timeout so it cannot replace the card view with the failure layout.
            mJob?.cancel()
            mIsShowCard = true
            val list = data?.split(",")
            if (list?.isNotEmpty() == true) {
                val cardName = list.firstOrNull()
                val cardNum = list.lastOrNull()
                findViewById<TextView>(R.id.txtShowMessage).text = "数据解析完成"
                findViewById<LinearLayout>(R.id.llGetdata).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_addnewcard).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_addnewcardfail).visibility = View.GONE
                findViewById<TextView>(R.id.txtCardName).text = cardName ?: ""
                findViewById<TextView>(R.id.txtCardNum).text = cardNum?.substring(1)
            }
        } else {
            findViewById<LinearLayout>(R.id.llGetdata).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_addnewcard).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_addnewcardfail).visibility = View.VISIBLE

        }


    }

    /**
     * Builds an NFC Forum Text record whose payload is a status byte, then the ASCII language
     * code, then the encoded text.
     */
    private fun newTextRecord(text: String, locale: Locale, encodeInUtf8: Boolean):
            NdefRecord {
        val langBytes = locale.language.toByteArray(Charset.forName("US-ASCII"))
        val utfEncoding = if (encodeInUtf8) Charset.forName("UTF-8") else Charset.forName("UTF-16")
        val textBytes = text.toByteArray(utfEncoding)
        // Bit 7 of the status byte marks UTF-16 and the low bits hold the language code length, so
        // "en" in UTF-8 gives status 2 and a payload of 2, 'e', 'n', then the text bytes.
        val utfBit = if (encodeInUtf8) 0.toChar() else (1 shl 7).toChar()
        val status = (utfBit + langBytes.size).code.toByte()
        val data = ByteArray(1 + langBytes.size + textBytes.size)
        data[0] = status
        System.arraycopy(langBytes, 0, data, 1, langBytes.size)
        System.arraycopy(textBytes, 0, data, 1 + langBytes.size, textBytes.size)
        val record =
            NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, ByteArray(0), data)
        return record
    }


    override fun getStatusBar(): Int {
        return 0
    }

}
