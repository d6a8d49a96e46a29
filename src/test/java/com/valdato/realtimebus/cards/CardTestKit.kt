/*
 * Shared helpers for card and payment tests. They bind a card or create a paid recharge order on
 * the backend, find views, toasts and dialogs, and simulate an NFC transit card. FakeCard keeps
 * the card number, balance and a transit switch as global mutable state. FakeCardIsoDep shadows
 * IsoDep, so every transceive turns the command into hex, asks FakeCard.answer, and returns the
 * reply as bytes. A test turns NFC on with nfcPhone and hands tagIntent to an activity to make it
 * read the card. Any test that changes FakeCard's fields must restore them.
 */
package com.valdato.realtimebus.cards

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.ui.home.cardbag.CardBagFragment
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowToast

/** 卡与支付测试共用：后端上绑卡与订单、界面查找、模拟的交通联合卡 */
object CardTestKit {
    const val CARD = "3104820900000000123"
    /**
     * Posts a form to bind the card for user 10001 through TestSupport.http.
     */
    fun bindCard(name: String = "我的卡", no: String = CARD) =
        TestSupport.http("/v2_5/travel/card", FormBody.Builder().add("busCardName", name).add("busCardNo", no).add("userId", "10001").build())

    /** 服务端的一笔已付款充值订单（同 EbusRechargeActivity 所发的加密字段），返回订单号 */
    fun paidOrder(amount: String = "20.00"): String {
        // Each value is encrypted with the key from TestSupport.publicKey, so the endpoint
        // receives ciphertext for every field.
        fun enc(v: String) = DeviceUtils.encryptByPublicKey(v.toByteArray(), TestSupport.publicKey())
        // busCardNo holds CARD without its first three characters, for example "4820900000000123".
        val body = JSON.toJSONString(mapOf("busCardNo" to enc(CARD.substring(3)), "rechargeAmountEncrypt" to enc(amount),
                "payWay" to enc("2"), "readCardType" to enc("1"), "cardBalanceEncrypt" to enc("0"), "deviceType" to enc("02")))
        TestSupport.http("/v2_5/travel/recharge/v2", body.toRequestBody("application/json".toMediaType()))
        // The order number is read back through lastUnpaidOrder; !! fails the test if the recharge
        // call created no order.
        val no = server.BackendServer.lastUnpaidOrder()!!
        // The pay notify call with that number is what turns the order into a paid one before it
        // is returned.
        TestSupport.http("/pay/notify?orderNo=$no")
        return no
    }

    /** 卡包所在的页面（Navigation 以无参构造建立该 Fragment） */
    fun cardBag(): Pair<FragmentActivity, CardBagFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bag = CardBagFragment()
        // commitNow makes the fragment's view available as soon as cardBag returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, bag).commitNow()
        return host to bag
    }

    /**
     * Returns null when no toast has been shown yet.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun waitToast(text: String) = TestSupport.waitUntil { toast() == text }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    /**
     * check fails when performClick returns false, meaning no click listener ran.
     */
    fun click(a: Activity, id: Int) = check(a.findViewById<View>(id).performClick())

    /** 列表的数据行数（不含空视图） */
    fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.size

    /** 列表第 row 行里的视图 */
    fun <T : View> row(list: RecyclerView, row: Int, id: Int): T {
        // A fixed 1080×4000 measure and layout binds the view holders, so the row can be found. A
        // row below that height stays unbound, and !! fails.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)
    }

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun dialogMessage(): String = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    fun confirmDialog() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive click may post work to the main looper; idling the looper runs that work
        // before the helper returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** 带 NFC 且已打开 NFC 的手机 */
    fun nfcPhone() {
        // Hardware existence, the package feature, NfcAdapter's cached static flag and the enabled
        // state are all set, so any of these checks reports NFC as present and on.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RealTimeApp.instance.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ReflectionHelpers.setStaticField(NfcAdapter::class.java, "sHasNfcFeature", true)
        shadowOf(NfcAdapter.getDefaultAdapter(RealTimeApp.instance)).setEnabled(true)
    }

    /** 主机（NFC 服务）把贴近的卡交给前台页面的 Intent */
    fun tagIntent(): Intent {
        // The tag's id and technology list are fixed, and any IsoDep read of it is answered by
        // FakeCardIsoDep.
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(3), arrayOf(Bundle()), 0L)
        return Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
    }
}

/** 模拟的交通联合卡：按 APDU 应答选择应用、余额、0x15 文件、圈存初始化与圈存 */
object FakeCard {
    /**
     * The card stores a leading zero before CARD.
     */
    var number = "0" + CardTestKit.CARD
    var balance = 1250
    var transit = true
    private var pending = 0

    /**
     * A card with transit off answers every command with 6A82. Otherwise commands are matched by
     * prefix or exact text in this order, and any command left over gets 00009000.
     */
    fun answer(apdu: String): String = when {
        !transit -> "6A82"
        apdu.startsWith("00A40400") -> "6F0A84085041592E5359532E9000"
        // The balance is written as eight uppercase hex digits; for example 1250 gives 000004E2,
        // then 9000.
        apdu == "805C000204" -> "%08X".format(balance) + "9000"
        apdu == "00B095001E" -> "03104820FFFFFFFF0101$number" + "20190101202912310000" + "9000"
        // The amount is read from hex characters 12 to 19 of the command and kept in pending; for
        // example 000007D0 there gives 2000.
        apdu.startsWith("805000020B01") -> { pending = apdu.substring(12, 20).toInt(16); "%08X".format(balance) + "0001000112345678AABBCCDD9000" }
        // The pending amount is added to the balance and then cleared, so a second load without a
        // new init adds 0. For example, 1250 + 2000 = 3250.
        apdu.startsWith("805200000B") -> { balance += pending; pending = 0; "11223344" + "9000" }
        else -> "00009000"
    }
}

@Implements(IsoDep::class)
class FakeCardIsoDep : ShadowIsoDep() {
    /**
     * Converts the bytes to hex, asks FakeCard for the answer, and converts the hex back to bytes;
     * !! fails on a null conversion.
     */
    @Implementation
    override fun transceive(data: ByteArray): ByteArray =
        DeviceUtils.hexStringToBytes(FakeCard.answer(DeviceUtils.bytesToHexString(data)!!))!!
}
