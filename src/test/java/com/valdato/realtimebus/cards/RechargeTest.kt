/*
 * Drives the bus-card recharge and NFC load screens end to end under Robolectric, against servers
 * started once per class and a card faked through the FakeCardIsoDep shadow. Each test starts from
 * a reset backend, a logged-in user, a bound card and a card balance of 1250, which the screens
 * show as 12.50, so balances are kept in hundredths. Payments are settled by calling the backend's
 * notify endpoint directly. Activities that the screens launch are picked up with
 * TestSupport.startNext or rebuilt from the started intent.
 */
package com.valdato.realtimebus.cards

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.cards.CardTestKit.CARD
import com.valdato.realtimebus.cards.CardTestKit.click
import com.valdato.realtimebus.cards.CardTestKit.row
import com.valdato.realtimebus.cards.CardTestKit.text
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.ui.creditload.CreditForLoadActivity
import com.valdato.realtimebus.ui.creditload.TransferConfirmationActivity
import com.valdato.realtimebus.ui.riding.ChargeMoneySuccessActivity
import com.valdato.realtimebus.ui.riding.ChooseBusCardActivity
import com.valdato.realtimebus.ui.riding.EbusRechargeActivity
import com.valdato.realtimebus.ui.riding.NFCideaActivity
import com.valdato.realtimebus.ui.transactionquery.TransactionQueryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeCardIsoDep::class])
class RechargeTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    /**
     * Runs before every test, so orders and the fake card balance left by one test never reach the
     * next.
     */
    @Before
    fun login() {
        BackendServer.reset()
        TestSupport.login()
        CardTestKit.bindCard()
        FakeCard.balance = 1250
    }

    private fun rechargeFromCardBag(): EbusRechargeActivity {
        val (host, bag) = CardTestKit.cardBag()
        // Waits until the card pager is visible before pressing recharge, so the click happens
        // after the bag has loaded the bound card.
        TestSupport.waitUntil { bag.requireView().findViewById<View>(R.id.vpCard).visibility == View.VISIBLE }
        bag.requireView().findViewById<View>(R.id.tvRecharge).performClick()
        return TestSupport.startNext(host, EbusRechargeActivity::class.java).get()
    }

    /**
     * Navigates the way the app does, through ARouter with the login interceptor callback, and
     * returns the activity that this navigation started.
     */
    private fun <T : Activity> route(from: Activity, path: String, cls: Class<T>): T {
        ARouter.getInstance().build(path).navigation(from, LoginNavigationCallbackImpl())
        return TestSupport.startNext(from, cls).get()
    }

    @Test
    fun rechargeStaysUnpaidAndShowsInHistoryOncePaid() {
        val recharge = rechargeFromCardBag()
        assertEquals(CARD, text(recharge, R.id.edit_buscardnum))
        // Position 2 in the amount list is the 50.00 choice that the history row checks below.
        row<View>(recharge.findViewById(R.id.recy_ebusmoney), 2, R.id.lay_money).performClick()
        // No PayTask answer is stubbed in this test, so paying ends in the cancel toast and the
        // order stays unpaid on the backend.
        click(recharge, R.id.text_immediatepay)
        CardTestKit.waitToast("充值取消")
        val order = BackendServer.lastUnpaidOrder()
        assertNotNull(order)

        // Settles the order as the payment side would, by hitting the notify endpoint with its
        // number.
        TestSupport.http("/pay/notify?orderNo=$order")
        val history = route(recharge, "/card/TransactionQueryActivity", TransactionQueryActivity::class.java)
        // Picks the history fragment created with an empty TYPE argument; the paid recharge is
        // expected as its only row.
        val all = history.supportFragmentManager.fragments.first { it.arguments?.getString("TYPE") == "" }
        val list = all.requireView().findViewById<RecyclerView>(R.id.recyTransaction)
        TestSupport.waitUntil { CardTestKit.rows(list) == 1 }
        assertEquals("50.00元", row<TextView>(list, 0, R.id.tv_money).text.toString())
        assertEquals("充值成功", row<TextView>(list, 0, R.id.tv_rechargestatus).text.toString())
        assertEquals(order, row<TextView>(list, 0, R.id.tv_orderno).text.toString())
        assertEquals(4, history.findViewById<ViewPager>(R.id.pagerFragement).adapter!!.count)
    }

    @Test
    fun paidRechargeIsLoadedOntoTheCardByNfc() {
        CardTestKit.nfcPhone()
        // Stubs the pay call's answer so this payment completes; the finally block clears it again
        // so other tests get the default behaviour.
        PayTask.answerForTest("9000")
        try {
            val recharge = rechargeFromCardBag()
            click(recharge, R.id.text_immediatepay)
            // No amount is picked, so the default 20.00 is paid, as the success text shows.
            val done = TestSupport.startNext(recharge, ChargeMoneySuccessActivity::class.java).get()
            assertEquals("为尾号0123的公交卡充值20.00元", text(done, R.id.tv_carno))
            TestSupport.http("/pay/notify?orderNo=" + BackendServer.lastUnpaidOrder())
            click(done, R.id.tv_NFC)
            // The load screen is built from the intent the NFC button started, then handed a tag
            // intent as the card held to the phone.
            val load = Robolectric.buildActivity(CreditForLoadActivity::class.java, shadowOf(done).nextStartedActivity).setup()
            load.newIntent(CardTestKit.tagIntent())
            val result = TestSupport.startNext(load.get(), TransferConfirmationActivity::class.java).get()
            // 1250 plus the 2000 of the paid order gives 3250, shown as 32.50.
            assertEquals("圈存成功，卡内余额32.50", text(result, R.id.tvContent))
            assertEquals(3250, FakeCard.balance)
        } finally {
            PayTask.answerForTest(null)
        }
    }

    @Test
    fun loadedBalanceIsShownToTheFen() {
        CardTestKit.nfcPhone()
        CardTestKit.paidOrder()
        // Set after paidOrder so the load starts from 19.99: 1999 + 2000 = 3999, shown as 39.99,
        // so both fen digits must survive formatting.
        FakeCard.balance = 1999
        val load = Robolectric.buildActivity(CreditForLoadActivity::class.java).setup()
        load.newIntent(CardTestKit.tagIntent())
        val result = TestSupport.startNext(load.get(), TransferConfirmationActivity::class.java).get()
        assertEquals("圈存成功，卡内余额39.99", text(result, R.id.tvContent))
        assertEquals(3999, FakeCard.balance)
    }

    @Test
    fun loadRefusesWithoutPaidOrderOrOverLimit() {
        CardTestKit.nfcPhone()
        val load = Robolectric.buildActivity(CreditForLoadActivity::class.java).setup()
        load.newIntent(CardTestKit.tagIntent())
        // With no paid order the load is refused, yet the card is still read: its 1250 shows as
        // ¥12.50.
        CardTestKit.waitToast("暂无可圈存的订单")
        assertEquals("¥12.50", text(load.get(), R.id.txtBuCardBalance))

        CardTestKit.paidOrder()
        // 99000 is 990.00; adding the 20.00 order would pass the 1000 limit named in the toast, so
        // the load is refused and the card keeps its balance.
        FakeCard.balance = 99000
        load.newIntent(CardTestKit.tagIntent())
        CardTestKit.waitToast("卡内余额最大不能超过1000")
        assertEquals(99000, FakeCard.balance)
    }

    @Test
    fun chosenCardFillsTheRecharge() {
        val recharge = Robolectric.buildActivity(EbusRechargeActivity::class.java).setup().get()
        click(recharge, R.id.iv_buscarnum)
        // The chooser is started for a result; the test builds it from that intent and hands its
        // result back by hand, because each activity here is built on its own.
        val started = shadowOf(recharge).nextStartedActivityForResult
        val choose = Robolectric.buildActivity(ChooseBusCardActivity::class.java, started.intent).setup().get()
        val list = choose.findViewById<RecyclerView>(R.id.recyCard)
        TestSupport.waitUntil { CardTestKit.rows(list) == 1 }
        row<View>(list, 0, R.id.relatChoose).performClick()
        shadowOf(recharge).receiveResult(started.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        // The chosen number shows grouped in fours, with its card name below.
        assertEquals("3104 8209 0000 0000 123", text(recharge, R.id.edit_buscardnum))
        assertEquals("我的卡", text(recharge, R.id.tv_buscardname))
    }

    @Test
    fun rechargeRules() {
        val recharge = Robolectric.buildActivity(EbusRechargeActivity::class.java).setup().get()
        val num = recharge.findViewById<TextView>(R.id.edit_buscardnum)
        // Each pair is an input and its expected toast: empty, too short, and a 19-digit number
        // refused as a card from another region; these checks answer at once, so the latest toast
        // is read directly.
        for ((no, msg) in listOf("" to "卡号不能为空", "3104" to "请输入正确的卡号", "1234567890123456789" to "暂不支持异地卡绑定")) {
            num.text = no
            click(recharge, R.id.text_immediatepay)
            assertEquals(msg, CardTestKit.toast())
        }
        // A well-formed number with no bound card needs a server round trip, so the toast is
        // awaited rather than read at once.
        num.text = "3104820900000000999"
        click(recharge, R.id.text_immediatepay)
        CardTestKit.waitToast("无法识别卡号，请先绑定该卡")
        // The navigation bar's right button opens the NFC help page.
        click(recharge, R.id.navigationbar_tv_right)
        assertEquals(NFCideaActivity::class.java.name, shadowOf(recharge).nextStartedActivity.component!!.className)
    }
}
