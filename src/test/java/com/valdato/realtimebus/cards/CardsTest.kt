/*
 * Robolectric tests for the card screens: binding a card by hand or by NFC read, the card bag's
 * entries, add-card checks, marking common cards, and deletion. IsoDep is shadowed by
 * FakeCardIsoDep, so NFC reads are answered by FakeCard. Before each test the backend is reset,
 * user 10001's common-card rows are deleted from the local database, and TestSupport.login signs
 * in. Screens started by a click are taken with TestSupport.startNext or rebuilt from the recorded
 * intent, and results are passed back with receiveResult.
 */
package com.valdato.realtimebus.cards

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.cards.CardTestKit.CARD
import com.valdato.realtimebus.cards.CardTestKit.click
import com.valdato.realtimebus.cards.CardTestKit.row
import com.valdato.realtimebus.cards.CardTestKit.text
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.entity.CommonCardBean
import com.valdato.realtimebus.ui.balance.QueryBalanceActivity
import com.valdato.realtimebus.ui.cardmanagement.AddBusCardActivity
import com.valdato.realtimebus.ui.cardmanagement.BusCardExplainActivity
import com.valdato.realtimebus.ui.cardmanagement.CardManagementActivity
import com.valdato.realtimebus.ui.creditload.CreditForLoadActivity
import com.valdato.realtimebus.ui.nfc.NfcActivity
import com.valdato.realtimebus.ui.riding.EbusRechargeActivity
import com.valdato.realtimebus.ui.transactionquery.TransactionQueryActivity
import org.junit.Assert.assertEquals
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
class CardsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun login() {
        BackendServer.reset()
        // Common-card rows live in the local database, outside the backend, so the rows a test
        // inserts have to be cleared here or they would carry over.
        DBManager.getInstance(RealTimeApp.instance).deleteHistoryByUid("10001")
        TestSupport.login()
    }

    /** 卡包标题栏的“卡管理” */
    private fun cardManagement(host: Activity): CardManagementActivity {
        // Opens the card manager from the card bag's title bar and returns the screen it started.
        click(host, R.id.tvCardManage)
        return TestSupport.startNext(host, CardManagementActivity::class.java).get()
    }

    @Test
    fun userWithNoCardBindsOneFromTheCardBagAndRechargesIt() {
        // Logs in again, over the default login, as a user who owns no cards; below, this user's
        // local rows are counted under 10003.
        TestSupport.login("13800000003", "abcd1234")
        val (host, bag) = CardTestKit.cardBag()
        TestSupport.waitUntil { bag.requireView().findViewById<View>(R.id.tvNoCard).visibility == View.VISIBLE }
        val cm = cardManagement(host)
        click(cm, R.id.navigationbar_image_serch)
        val started = shadowOf(cm).nextStartedActivity
        // The add screen is built from the card manager's recorded intent. Its result is passed
        // back by hand, because Robolectric does not link the two activities.
        val add = Robolectric.buildActivity(AddBusCardActivity::class.java, started).setup().get()
        add.findViewById<TextView>(R.id.editCardName).text = "上班卡"
        add.findViewById<TextView>(R.id.editCardNum).text = CARD
        click(add, R.id.txtSub)
        TestSupport.waitUntil { add.isFinishing }
        shadowOf(cm).receiveResult(started, shadowOf(add).resultCode, null)

        val list = cm.findViewById<RecyclerView>(R.id.recyCard)
        // Waits until the list holds exactly one row with the name that was typed.
        TestSupport.waitUntil { CardTestKit.rows(list) == 1 && row<TextView>(list, 0, R.id.txtBuscardName).text == "上班卡" }
        // The list groups the number in fours separated by tabs, while the card bag page uses
        // spaces.
        assertEquals("3104\t8209\t0000\t0000\t123", row<TextView>(list, 0, R.id.txtBuscardnum).text.toString())
        val page = bag.requireView().findViewById<View>(R.id.vpCard)
        TestSupport.waitUntil { page.visibility == View.VISIBLE && page.findViewById<TextView>(R.id.txtCardName)?.text == "上班卡" }
        assertEquals("3104 8209 0000 0000 123", page.findViewById<TextView>(R.id.txtCardNo).text.toString())

        // Clicking a row shows its actions; tvSet must offer to set the card as common before it
        // is used.
        row<View>(list, 0, R.id.rlyt_root).performClick()
        assertEquals("设置常用", row<TextView>(list, 0, R.id.tvSet).text.toString())
        row<View>(list, 0, R.id.tvSet).performClick()
        // Marking writes one local row for user 10003, and the common label then shows both in the
        // list and on the card bag page.
        assertEquals(1, DBManager.getInstance(cm).getCountByUid("10003"))
        assertEquals(View.VISIBLE, row<View>(list, 0, R.id.tvCommon).visibility)
        TestSupport.waitUntil { page.findViewById<View>(R.id.tvCommon)?.visibility == View.VISIBLE }

        click(host, R.id.tvRecharge)
        val recharge = TestSupport.startNext(host, EbusRechargeActivity::class.java).get()
        // The recharge screen opens with the bag's card number filled in; the flow is followed
        // only as far as the cancelled toast.
        assertEquals(CARD, text(recharge, R.id.edit_buscardnum))
        click(recharge, R.id.text_immediatepay)
        CardTestKit.waitToast("充值取消")
    }

    @Test
    fun cardBagEntriesOpenTheirScreens() {
        CardTestKit.nfcPhone()
        val host = CardTestKit.cardBag().first
        for ((entry, screen) in listOf(R.id.tvCardManage to CardManagementActivity::class.java, R.id.tvBalance to QueryBalanceActivity::class.java,
                R.id.tvTransaction to TransactionQueryActivity::class.java, R.id.tvNfcLoad to CreditForLoadActivity::class.java)) {
            // Each entry is clicked in turn, and the next started screen must be the one paired
            // with it.
            click(host, entry)
            TestSupport.startNext(host, screen)
        }
    }

    @Test
    fun cardReadByNfcIsAdded() {
        CardTestKit.nfcPhone()
        val add = Robolectric.buildActivity(AddBusCardActivity::class.java).setup().get()
        // The NFC button starts NfcActivity for result. newIntent then delivers the tag the way
        // the NFC service would, and the read runs through FakeCardIsoDep.
        click(add, R.id.imageNFC)
        val started = shadowOf(add).nextStartedActivityForResult
        val nfc = Robolectric.buildActivity(NfcActivity::class.java, started.intent).setup()
        nfc.newIntent(CardTestKit.tagIntent())
        assertEquals("益阳公交卡", text(nfc.get(), R.id.txtCardName))
        // The number shown equals CARD, without the leading zero that FakeCard stores.
        assertEquals(CARD, text(nfc.get(), R.id.txtCardNum))
        click(nfc.get(), R.id.txtSure)
        shadowOf(add).receiveResult(started.intent, shadowOf(nfc.get()).resultCode, shadowOf(nfc.get()).resultIntent)
        // Back on the add screen, the read number is shown in space-separated groups.
        assertEquals("3104 8209 0000 0000 123", text(add, R.id.editCardNum))
        click(add, R.id.txtSub)
        TestSupport.waitUntil { add.isFinishing }
        assertEquals(4114, shadowOf(add).resultCode)
        assertEquals("绑定成功", CardTestKit.toast())
    }

    @Test
    fun nfcTagOfAnotherKindShowsFailure() {
        CardTestKit.nfcPhone()
        // With transit off, every command gets 6A82, so the read fails. finally restores the flag
        // because FakeCard is shared with later tests.
        FakeCard.transit = false
        try {
            val nfc = Robolectric.buildActivity(NfcActivity::class.java).setup()
            nfc.newIntent(CardTestKit.tagIntent())
            assertEquals(View.VISIBLE, nfc.get().findViewById<View>(R.id.ll_addnewcardfail).visibility)
        } finally {
            FakeCard.transit = true
        }
    }

    @Test
    fun addCardRules() {
        val add = Robolectric.buildActivity(AddBusCardActivity::class.java).setup().get()
        val name = add.findViewById<TextView>(R.id.editCardName)
        val num = add.findViewById<TextView>(R.id.editCardNum)
        // Each case sets both fields, submits, and expects its toast: an empty name, an empty
        // number, a number too short, and a 19-digit number with a prefix other than CARD's.
        for ((n, no, msg) in listOf(Triple("", CARD, "请输入公交卡名"), Triple("卡", "", "请输入卡号"),
                Triple("卡", "31048209000", "请输入正确的卡号"), Triple("卡", "1234567890123456789", "暂不支持异地卡绑定"))) {
            name.text = n; num.text = no
            click(add, R.id.txtSub)
            assertEquals(msg, CardTestKit.toast())
        }
        // Binding CARD on the server first makes the same submit fail as already bound.
        CardTestKit.bindCard()
        name.text = "卡"; num.text = CARD
        click(add, R.id.txtSub)
        CardTestKit.waitToast("该卡已绑定")
        click(add, R.id.navigationbar_image_serch)
        assertEquals(BusCardExplainActivity::class.java.name, shadowOf(add).nextStartedActivity.component!!.className)
    }

    @Test
    fun atMostThreeCommonCardsAndDeleteDropsTheCard() {
        CardTestKit.bindCard()
        // Three common cards for user 10001 go straight into the local table. With the
        // server-bound card the list holds four rows, and the row at index 3 is the bound "我的卡".
        for (i in 1..3) DBManager.getInstance(RealTimeApp.instance).insertIntoHistoryTable(CommonCardBean().apply {
            userId = "10001"; uuid = "X$i"; name = "常用$i"; no = "310482090000000000$i"; isCommon = "1"
        })
        val cm = cardManagement(CardTestKit.cardBag().first)
        val list = cm.findViewById<RecyclerView>(R.id.recyCard)
        TestSupport.waitUntil { CardTestKit.rows(list) == 4 }
        row<View>(list, 3, R.id.rlyt_root).performClick()
        row<View>(list, 3, R.id.tvSet).performClick()
        // A fourth common card is refused with the at-most-three toast.
        assertEquals("最多设置3张常用卡", CardTestKit.toast())

        row<View>(list, 3, R.id.rlyt_root).performClick()
        row<View>(list, 3, R.id.tvDelete).performClick()
        assertEquals("确定要删除我的卡?", CardTestKit.dialogMessage())
        // Once the delete is confirmed, the list drops to three local rows, and the server's card
        // list must come back empty.
        CardTestKit.confirmDialog()
        TestSupport.waitUntil { CardTestKit.rows(list) == 3 }
        assertEquals("[]", JSON_CARDS())
    }

    /**
     * Returns the server's card list data as raw JSON text, so an empty list compares equal to
     * "[]".
     */
    private fun JSON_CARDS() = com.alibaba.fastjson.JSON.parseObject(TestSupport.http("/v2_5/travel/card")).getString("data")
}
