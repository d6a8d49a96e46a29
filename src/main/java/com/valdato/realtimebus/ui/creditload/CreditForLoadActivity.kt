/*
 * Reads an IsoDep card tapped while this screen is in the foreground, shows its number and
 * balance, then loads the amount of a pending server order onto the card. NFC foreground dispatch
 * is turned on in onResume and off in onPause, so each tap arrives in onNewIntent and goes to
 * writeInstruct. The steps alternate between card commands sent here and presenter calls whose
 * results come back through the View callbacks. queryHaveNotFillOrder is answered in
 * haveNotFillOrder or haveNotFillOrderFail, the card write happens in actualizarApplyBack, and
 * actualizarAffirmStatus opens the result screen. The open IsoDep connection, the num15 response
 * and the balance label text are shared between these steps, so the steps depend on each other's
 * order within one tap.
 */
package com.valdato.realtimebus.ui.creditload

import android.annotation.SuppressLint
import android.app.Dialog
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
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.Orderbean
import com.valdato.realtimebus.entity.TransferConfirmationBean
import com.valdato.realtimebus.extension.formatCard
import com.valdato.realtimebus.ui.riding.NFCideaActivity
import kotlinx.android.synthetic.main.activity_creditforload.*

import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

/**
 * Screen for the NFC top-up flow, acting as the presenter's View. The back key is swallowed, so
 * the navigation bar's back image is the way out while no result has arrived.
 */
@Route(path = "/card/CreditForLoadActivity")
class CreditForLoadActivity : BaseActivity<CreditForLoadContract.View,
        CreditForLoadContract.Presenter>(), CreditForLoadContract.View {
    /**
     * Connection to the tapped card. It is opened in writeInstruct and stays open across the
     * presenter round trips until actualizarApplyBack or exceptionStauts closes it.
     */
    private var isodep: IsoDep? = null
    override var mPresenter: CreditForLoadContract.Presenter = CreditForLoadPresenter()
    private var mAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null
    private var mNdefPushMessage: NdefMessage? = null
    private var intentFilters: Array<IntentFilter>? = null
    private var nfcTechFilter: Array<Array<String>>? = null
    /**
     * Hex text of the card's reply to the third read in writeInstruct, including its status.
     * writeCardMoney checks the last four characters and sends the whole string as appInfo.
     */
    private var num15: String? = null
    override fun getContentLayoutId(): Int = R.layout.activity_creditforload

    override fun getStatusBar(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        navigationbar_text_title.text = "NFC圈存"
        navigationbar_image_back.setOnClickListener { finish() }
        navigationbar_tv_right.visibility = View.VISIBLE
        navigationbar_tv_right.setOnClickListener { startActivity(Intent(this, NFCideaActivity::class.java)) }
        val nfcManager = getSystemService(NFC_SERVICE) as NfcManager
        val adapter = nfcManager.defaultAdapter
        // A missing adapter only changes the message. Setup continues, and mAdapter stays null, so
        // onResume and onPause skip all NFC calls.
        if (adapter != null) {
            if (!adapter.isEnabled) {
                showError("请打开NFC功能")
            }
        } else {
            ll_loding.visibility = View.GONE
            tv_message.text = "该手机不支持NFC功能"
            showError("该手机不支持NFC功能")
        }
        // Each inner array is a separate tech list, so a tag matches if it supports any one of
        // these technologies.
        nfcTechFilter = arrayOf(
            arrayOf(NfcV::class.java.name)
            , arrayOf(NfcA::class.java.name)
            , arrayOf(NfcB::class.java.name)
            , arrayOf(NfcF::class.java.name)
            , arrayOf(IsoDep::class.java.name)
            , arrayOf(NdefFormatable::class.java.name)
            , arrayOf(MifareUltralight::class.java.name)
            , arrayOf(MifareClassic::class.java.name)
        )
        //处理NFC
        val ndefIntentFilter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        val filter = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        intentFilters = arrayOf(ndefIntentFilter, filter)
        mAdapter = NfcAdapter.getDefaultAdapter(this)
        // SINGLE_TOP makes the dispatched tag reach this running instance through onNewIntent
        // instead of starting a new copy of the screen.
        val intent = Intent(this, CreditForLoadActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // From API 31 a PendingIntent must declare its mutability. It is mutable because the NFC
        // service adds the tag extras to it.
        mPendingIntent = PendingIntent.getActivity(
            this, 0, intent, if (Build.VERSION.SDK_INT >= 31) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )
        // Record pushed by enableForegroundNdefPush while the screen is resumed.
        val textRecord = newTextRecord("", Locale.ENGLISH, true)
        mNdefPushMessage = NdefMessage(arrayOf(textRecord))
        iv_idea.setOnClickListener {
            showIdeaDialog()
        }
    }

    /**
     * Builds an NDEF Text payload from one status byte, the ASCII language code and then the
     * encoded text. The status byte holds the UTF-16 flag in bit 7 and the language length in the
     * low bits. For Locale.ENGLISH ("en") in UTF-8 it is 0 + 2 = 2, so the payload starts 0x02 'e'
     * 'n'.
     */
    private fun newTextRecord(
        text: String,
        locale: Locale,
        encodeInUtf8: Boolean
    ): NdefRecord {
        val langBytes = locale.language.toByteArray(Charset.forName("US-ASCII"))
        val utfEncoding = if (encodeInUtf8) Charset.forName("UTF-8") else Charset.forName("UTF-16")
        val textBytes = text.toByteArray(utfEncoding)
        // This parses as else (1 shl 7), so the value is 0 for UTF-8 and 128 for UTF-16.
        val utfBit: Int = if (encodeInUtf8) 0 else 1 shl 7
        val status = (utfBit + langBytes.size).toChar()
        val data = ByteArray(1 + langBytes.size + textBytes.size)
        data[0] = status.code.toByte()
        System.arraycopy(langBytes, 0, data, 1, langBytes.size)
        System.arraycopy(textBytes, 0, data, 1 + langBytes.size, textBytes.size)
        val record = NdefRecord(
            NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, ByteArray(0),
            data
        )
        return record
    }

    /**
     * Foreground dispatch has to be switched off before the activity leaves the foreground, which
     * pairs with the enable calls in onResume.
     */
    override fun onPause() {
        super.onPause()
        if (mAdapter != null) {
            mAdapter?.disableForegroundDispatch(this)
            mAdapter?.disableForegroundNdefPush(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mAdapter != null) {
            // A tag that matches either intentFilters or nfcTechFilter is sent to this activity
            // while it is resumed.
            mAdapter?.enableForegroundDispatch(
                this, mPendingIntent, intentFilters,
                nfcTechFilter
            )
            mAdapter?.enableForegroundNdefPush(this, mNdefPushMessage)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only tech-discovered intents are handled. A tag delivered as ACTION_TAG_DISCOVERED is
        // ignored here.
        if (NfcAdapter.ACTION_TECH_DISCOVERED == intent?.action) {
            val tags = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
            tags?.let { writeInstruct(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels OkGo requests registered under the presenter as tag, so replies arriving after
        // destroy are dropped.
        OkGo.getInstance().cancelTag(mPresenter)
    }

    private fun writeInstruct(tags: Tag) {
        // Closes any connection left over from an earlier tap before the new tag is taken.
        exceptionStauts()
        isodep = IsoDep.get(tags)
        try {
            // IsoDep.get returns null for tags without that technology, so such cards only log a
            // failure.
            if (isodep != null) {
                isodep?.connect()
                LogUtils.e("IsoDep connect success")
                LogUtils.e("第一步读取卡片信息")
                //选择卡片应用
                var apdu1 = "00A4040008A000000632010105"
                var balanceResponseData = isodep?.transceive(DeviceUtils.hexStringToBytes(apdu1))
                if (balanceResponseData == null) {
                    exceptionStauts()
                    showError("暂不支持此类型卡片圈存")
                    return
                }
                var apdu11 = DeviceUtils.bytesToHexString(balanceResponseData)
                if (StringUtils.isEmpty(apdu11)) {
                    exceptionStauts()
                    showError("暂不支持此类型卡片圈存")
                    return
                }
                // Each reply is hex text ending in a four-character status, and the flow continues
                // only when that status is 9000. Any other status ends the method without a
                // message.
                var cl = apdu11?.substring(apdu11.length - 4)
                if (cl == "9000") {
                    //查询卡片余额
                    val apdu2 = "805C000204"
                    val apdu22 = DeviceUtils.bytesToHexString(
                        isodep?.transceive(
                            DeviceUtils.hexStringToBytes(
                                apdu2
                            )
                        )
                    )
                    if (StringUtils.isEmpty(apdu22)) {
                        exceptionStauts()
                        showError("查询卡片余额失败")
                        return
                    }
                    var cl1 = apdu22?.substring(apdu22.length - 4)
                    if (cl1 == "9000") {
                        // Balance trace: the reply "000005DC9000" loses its status and becomes
                        // "000005DC". That parses as 1500 and is displayed as 15.00.
                        val apdu3 = apdu22?.substring(0, apdu22.length - 4)
                        val result = Integer.parseInt(apdu3, 16)
                        LogUtils.e("卡片余额 $result")
                        val apdu4 = "00B095001E"
                        // Kept in the field because writeCardMoney needs it after the server round
                        // trip.
                        num15 = DeviceUtils.bytesToHexString(
                            isodep?.transceive(DeviceUtils.hexStringToBytes(apdu4))
                        )
                        LogUtils.e("卡号num15 $num15")
                        if (StringUtils.isEmpty(num15)) {
                            exceptionStauts()
                            showError("未查询到卡片信息")
                            return
                        }
                        // Characters 20 to 39 of the reply form the 20-character card number. A
                        // shorter reply throws, and the catch below handles it.
                        var busCardNum = num15?.substring(20, 40)
                        LogUtils.e("卡号 busCardNum $busCardNum")
                        pageDataPresentation(busCardNum, getMoney(result))
                        // Only numbers whose first ten characters match go on to the order query.
                        // The answer arrives in haveNotFillOrder or haveNotFillOrderFail.
                        var prefixNo = busCardNum?.substring(0, 10)
                        if (prefixNo == "0310482090") {
                            LogUtils.e("第二步查询卡片订单信息")
                            // The leading "0310" of the number is removed before the order query.
                            busCardNum = busCardNum?.removePrefix("0310")
                            mPresenter.queryHaveNotFillOrder(busCardNum)
                        } else {
                            exceptionStauts()
                            showError("暂不支持此类型卡片圈存")
                        }
                    }
                }
            } else {
                LogUtils.e("IsoDep connect fail")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionStauts()
            LogUtils.e("IsoDep connect is fail")
        }
    }

    //将分转换为元
    private fun getMoney(result: Int): String {
        // For example, 1500 becomes 15.0F and is formatted as "15.00". Locale.US keeps the dot
        // separator, which the later toFloat calls need to parse.
        val yuanLong = result / 100F
        return String.format(Locale.US, "%.2f", yuanLong)
    }

    @SuppressLint("SetTextI18n")
    private fun pageDataPresentation(buscardNum: String?, buCardBalance: String?) {
        llAddnewcard.visibility = View.GONE
        if (!StringUtils.isEmpty(buscardNum) && !StringUtils.isEmpty(buCardBalance)) {
            llGetdata.visibility = View.VISIBLE
            txtBuCardBalance.text = "¥$buCardBalance"
            // The first character of the number is dropped before formatCard groups it for
            // display.
            txtBusCardNum.text = String.formatCard(buscardNum?.substring(1)).toString()
        } else {
            llAddnewcardfail.visibility = View.VISIBLE
        }
    }

    //第二步 查询到订单后判断能否圈存
    @SuppressLint("SetTextI18n")
    override fun haveNotFillOrder(order: Orderbean?) {
        try {
            if (order != null) {
                if (!StringUtils.isEmpty(order.writeCardMoney)) {
                    // writeCardMoney is a hex count of fen. For example, "3E8" parses as 1000 and
                    // is shown as 10.00.
                    val quanMoney = Integer.parseInt(order.writeCardMoney, 16)
                    val mAddMoney = getMoney(quanMoney)
                    txtQuanmoney.text = "¥$mAddMoney"
                    // The current balance is read back from the label that pageDataPresentation
                    // filled, so this relies on a successful read earlier in the same tap.
                    val money = txtBuCardBalance.text.toString().replace("¥", "")
                        .toFloat()
                    // Example: 995.00 on the card plus 10.00 gives 1005.0, which is over the
                    // limit, so the card is closed and nothing is written.
                    if ((money + mAddMoney.toFloat()) > 1000) {
                        showMessage("卡内余额最大不能超过1000")
                        exceptionStauts()
                        return
                    }
                    //第三步指令 圈存
                    writeCardMoney(num15, order, order.exceptionTag)
                } else {
                    haveNotFillOrderFail()
                }
            } else {
                haveNotFillOrderFail()
            }
        } catch (e: Exception) {
            exceptionStauts()
            e.printStackTrace()
        }
    }

    /**
     * Also reached when the order is null or has no amount. It resets the amount label and closes
     * the card.
     */
    override fun haveNotFillOrderFail() {
        exceptionStauts()
        txtQuanmoney.text = "¥0.00"
        showError("暂无可圈存的订单")
    }

    //第三步写入圈存金额
    private fun writeCardMoney(num15: String?, order: Orderbean?, tag: String?) {
        try {
            LogUtils.e("第三步指令写入卡片金额信息")
            if (isodep != null) {
                // The status of the earlier num15 read gates this step. Any other value leaves the
                // method with no server call and no message.
                val bs52 = num15?.substring(num15.length - 4)
                if (bs52 == "9000") {
                    val apdu5 = "00b0910000"
                    val bs5 = DeviceUtils.bytesToHexString(
                        isodep?.transceive(DeviceUtils.hexStringToBytes(apdu5))
                    )
                    if (StringUtils.isEmpty(bs5)) {
                        exceptionStauts()
                        return
                    }
                    // The tag's UID as hex, sent to the server as cardCSN.
                    val id = DeviceUtils.bytesToHexString(isodep?.tag?.id)
                    LogUtils.e("物理识别码 $id")
                    if (StringUtils.isEmpty(id)) {
                        exceptionStauts()
                        LogUtils.e("获取物理识别码失败")
                        return
                    }
                    val apduDatuo = "805001020B01000000000000000000000F"
                    //脱机次数
                    val tjCount = DeviceUtils.bytesToHexString(isodep?.transceive(
                            DeviceUtils.hexStringToBytes(apduDatuo)
                        ))
                    LogUtils.e("脱机 $tjCount")
                    if (StringUtils.isEmpty(tjCount)) {
                        exceptionStauts()
                        LogUtils.e("获取脱机失败")
                        return
                    }
                    // The order's hex amount text is inserted unchanged between the fixed parts of
                    // this command.
                    val apduQuan = "805000020B01${order?.writeCardMoney}00000000000010"
                    val appInfo = DeviceUtils.bytesToHexString(
                        isodep?.transceive(
                            DeviceUtils.hexStringToBytes(
                                apduQuan
                            )
                        )
                    )
                    LogUtils.e("圈存初始化 $appInfo")
                    if (StringUtils.isEmpty(appInfo)) {
                        exceptionStauts()
                        LogUtils.e("圈存初始化失败")
                        return
                    }
                    // Gathers the card replies and order data for the server. baseInfo and
                    // qcInitInfo have their status stripped, while appInfo and tjCount keep
                    // theirs.
                    val aliAuthentication = mutableMapOf<String?, String?>()
                    aliAuthentication["amount"] = getMoney(Integer.parseInt(order?.writeCardMoney, 16))
                    aliAuthentication["appInfo"] = num15
                    val baseInfo = bs5?.substring(0, bs5.length - 4)
                    aliAuthentication["baseInfo"] = baseInfo
                    aliAuthentication["cardCSN"] = id
                    aliAuthentication["platformOrderNo"] = order?.orderNo
                    aliAuthentication["qcInitInfo"] = appInfo?.substring(0, appInfo.length - 4)
                    aliAuthentication["tjCount"] = tjCount
                    var aliAuthenticationMap = JSON.toJSONString(aliAuthentication)
                    LogUtils.e("补登申请 : $aliAuthenticationMap")
                    // An exceptionTag of "1" sends the request through exceptionOrderConfirm.
                    // Null, empty or any other value goes through actualizarApply.
                    if (StringUtils.isEmpty(tag) || tag != "1") {
                        LogUtils.e("第四步发起补登申请")
                        mPresenter.actualizarApply(aliAuthenticationMap, order)
                    } else {
                        LogUtils.e("第四步补登申请异常确认")
                        mPresenter.exceptionOrderConfirm(aliAuthenticationMap, order)
                    }
                }
            } else {
                exceptionStauts()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionStauts()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun actualizarApplyBack(tran: TransferConfirmationBean?, order: Orderbean?) {
        try {
            if (tran != null) {
                val apdu = "10"
                // The server's command text gets "10" appended and is sent to the card that is
                // still open from writeCardMoney.
                val quancun = tran.apdu + apdu
                val bs = DeviceUtils.bytesToHexString(
                    isodep?.transceive(
                        DeviceUtils.hexStringToBytes(
                            quancun
                        )
                    )
                )
                LogUtils.e("quancun $bs")
                // The connection is closed after this last command, whatever the reply was.
                isodep?.close()
                if (!StringUtils.isEmpty(bs)) {
                    // Success needs a reply longer than five characters that ends in 9000. Every
                    // other case reports failure to actualizarAffirm with "00000000" and flag
                    // "01".
                    if (bs!!.length > 5) {
                        val status = bs.substring(bs.length - 4)
                        if (status == "9000") {
                            showMessage("圈存成功")
                            val money: String = if (!StringUtils.isEmpty(
                                    txtBuCardBalance.text.toString()
                                )
                            )
                                txtBuCardBalance.text.toString().replace("¥", "")
                            else "0.00"
                            val mAddMoney =
                                getMoney(Integer.parseInt(order?.writeCardMoney, 16))
                            LogUtils.e("money $money")
                            LogUtils.e("mAddMoney $mAddMoney")
                            // The label then holds the sum with "¥" and two decimals, for example
                            // "¥15.00". This text without "¥" is sent to actualizarAffirm as the
                            // balance.
                            txtBuCardBalance.text = "¥" + String.format(
                                Locale.US, "%.2f", money.toFloat() + mAddMoney.toFloat()
                            )
                            val balance = txtBuCardBalance.text.toString().replace("¥", "")
                            // The reply without its status is sent as the authentication value,
                            // and flag "02" marks success.
                            val randomAuthentication = bs.substring(0, bs.length - 4)
                            val serialNumber = tran.serialNumber
                            LogUtils.e("第五步补登确认订单")
                            mPresenter.actualizarAffirm(
                                balance,
                                randomAuthentication,
                                serialNumber,
                                "02"
                            )
                        } else {
                            showError("圈存失败")
                            LogUtils.e("第五步补登确认订单")
                            // On failure the balance argument is the raw label text, with the "¥"
                            // still included.
                            mPresenter.actualizarAffirm(
                                txtBuCardBalance.text.toString(), "00000000",
                                tran.serialNumber, "01"
                            )
                        }
                    } else {
                        showError("圈存失败")
                        LogUtils.e("第五步补登确认订单")
                        mPresenter.actualizarAffirm(
                            txtBuCardBalance.text.toString(),
                            "00000000", tran.serialNumber, "01"
                        )
                    }
                } else {
                    showError("圈存失败")
                    LogUtils.e("第五步补登确认订单")
                    mPresenter.actualizarAffirm(
                        txtBuCardBalance.text.toString(),
                        "00000000", tran.serialNumber, "01"
                    )
                }
            } else {
                exceptionStauts()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            exceptionStauts()
        }
    }

    //关闭
    override fun exceptionStauts() {
        try {
            if (isodep != null) {
                isodep?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Flag "02" maps to type true for the result screen, and any other flag, null included, gives
     * false. finish removes this screen so back does not return to it.
     */
    override fun actualizarAffirmStatus(flag: String?, balance: String?) {
        val startActivity = Intent(this, TransferConfirmationActivity::class.java)
        if (flag == "02") {
            startActivity.putExtra("type", true)
        } else {
            startActivity.putExtra("type", false)
        }
        startActivity.putExtra("money", balance)
        startActivity(startActivity)
        finish()
    }

    /**
     * 屏蔽返回键
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Every back key event, both down and up, returns true and is consumed, so the system
        // never handles back on this screen. Other keys go to super.
        return if (event != null) {
            event?.keyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event)
        } else super.dispatchKeyEvent(event)
    }

    private fun showIdeaDialog() {
        val dialog = Dialog(this, R.style.buscarddialog)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_ideabuscard, null)
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
        // The size is set after show and is based on the device width. For example, a width of
        // 1080 px gives 810 by 594.
        val window = dialog.window!!
        val lp = window.attributes
        lp.width = (DeviceUtils.deviceWidth(this) * 0.75f).toInt()
        lp.height = (DeviceUtils.deviceWidth(this) * 0.55f).toInt()
        window.attributes = lp
    }

}
