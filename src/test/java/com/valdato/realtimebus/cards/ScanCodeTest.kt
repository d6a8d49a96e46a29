/*
 * Exercises the ride-code screens: the Alipay ride QR opened by route, the older card page with
 * its refund flow and card detail, monthly ride records, and the NFC balance query. Each test
 * resets the backend and logs in. The Alipay side is steered through the app instance's advert and
 * preference fields and through a stubbed InsideOperationService answer that a finally block
 * clears. Screens started by clicks are rebuilt from their started intent, and results that arrive
 * asynchronously are awaited with TestSupport.waitUntil.
 */
package com.valdato.realtimebus.cards

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.android.phone.inside.api.model.buscode.BusGenModel
import com.alipay.android.phone.inside.api.result.OperationResult
import com.alipay.android.phone.inside.api.result.buscode.BusGenCode
import com.alipay.android.phone.inside.service.InsideOperationService
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.cards.CardTestKit.click
import com.valdato.realtimebus.cards.CardTestKit.row
import com.valdato.realtimebus.cards.CardTestKit.text
import com.valdato.realtimebus.entity.AdvertBean
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.ui.balance.QueryBalanceActivity
import com.valdato.realtimebus.ui.scancode.ApplyDetailActivity
import com.valdato.realtimebus.ui.scancode.ApplyMoneyActivity
import com.valdato.realtimebus.ui.scancode.CXScanCodeActivity
import com.valdato.realtimebus.ui.scancode.CardDetailActivity
import com.valdato.realtimebus.ui.scancode.DrivingRecordActivity
import com.valdato.realtimebus.ui.scancode.QrHelperActivity
import com.valdato.realtimebus.ui.scancode.ScanCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeCardIsoDep::class])
class ScanCodeTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun login() {
        BackendServer.reset()
        TestSupport.login()
    }

    /** 同线路图页“扫一扫”：带圆心坐标经路由打开乘车码 */
    private fun rideCode(): ScanCodeActivity {
        // The card bag's host activity serves only as the starting point for the route.
        val host = CardTestKit.cardBag().first
        // Passes x = 540 and y = 1500 as extras and goes through the login interceptor callback
        // like the app's own routes.
        ARouter.getInstance().build("/home/ScanCodeActivity").withInt("x", 540).withInt("y", 1500).navigation(host, LoginNavigationCallbackImpl())
        return TestSupport.startNext(host, ScanCodeActivity::class.java).get()
    }

    @Test
    fun rideCodeOffersAlipayDownloadWhenAlipayIsAbsent() {
        // Sets the advert type to "3" before the screen opens; the test then expects the ad frame
        // to end up gone.
        RealTimeApp.instance.advertBean = AdvertBean().apply { advertTypeCode = "3" }
        val scan = rideCode()
        TestSupport.waitUntil { scan.findViewById<View>(R.id.flAd).visibility == View.GONE }
        // No Alipay auth values are stored in this test, so the screen asks for authorisation
        // first; confirming leads to the install prompt, since no Alipay app is present in the
        // test environment.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("您尚未授权,是否前往支付宝授权?", CardTestKit.dialogMessage())
        CardTestKit.confirmDialog()
        TestSupport.waitUntil { CardTestKit.dialogMessage() == "支付宝未安装,是否前往下载安装?" }
        CardTestKit.confirmDialog()
        // The download intent may be started from the activity or from the application context, so
        // both are checked.
        val intent = shadowOf(scan).nextStartedActivity ?: shadowOf(scan.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://t.alipayobjects.com/L1/71/100/and/alipay_wap_main.apk", intent.dataString)
        // The hint area and the notice text stay shown alongside the dialogs.
        assertEquals(View.VISIBLE, scan.findViewById<View>(R.id.rl_idea).visibility)
        assertEquals("支付宝乘车码已支持全市公交线路", ((scan.findViewById<ViewGroup>(R.id.tv_notice)).getChildAt(0) as TextView).text)
    }

    @Test
    fun rideCodeShowsTheQrWhenAlipayMakesIt() {
        // Stores a user id and auth values so the screen skips the authorisation prompt and asks
        // Alipay for a code.
        RealTimeApp.instance.mSPUtils!!.apply { putString("alipay_userid", "2088001"); putString("auth_code", "AC1"); putString("auth_token", "AT1") }
        // The stubbed result carries the code, its config and one card; card number
        // 3104820900000001 is expected on screen grouped in fours as 3104 8209 0000 0001.
        val code = """{"cardCode":"AQIDBAUGBwg=","cardConfig":{"QR_AR_SEC":"60","QR_MR_SEC":"3"},"cardDetail":{"cardModels":[{"cardNo":"3104820900000001"}]}}"""
        InsideOperationService.answerForTest(BusGenModel::class.java, OperationResult(BusGenCode.SUCCESS, code))
        try {
            val scan = rideCode()
            TestSupport.waitUntil { text(scan, R.id.text_accountnums) == "3104 8209 0000 0001" }
            // The QR counts as drawn once the image view holds a bitmap.
            TestSupport.waitUntil { scan.findViewById<ImageView>(R.id.image_qr).drawable is BitmapDrawable }
            // Tapping the QR refreshes it, marks it refreshed and disables the refresh control
            // until later.
            click(scan, R.id.image_qr)
            assertEquals("已刷新", text(scan, R.id.tv_refresh))
            assertFalse(scan.findViewById<View>(R.id.linear_refresh).isEnabled)

            click(scan, R.id.navigationbar_image_serch)
            assertEquals(QrHelperActivity::class.java.name, shadowOf(scan).nextStartedActivity.component!!.className)
            click(scan, R.id.ll_bgs)
            // The card detail is rebuilt from the intent that tapping the card area started, and
            // its special-card block is awaited before its count is read.
            val detail = Robolectric.buildActivity(CardDetailActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()
            assertEquals("先享后付", text(detail, R.id.tv_type))
            TestSupport.waitUntil { detail.findViewById<View>(R.id.ll_specialcard).visibility == View.VISIBLE }
            assertEquals("12次", text(detail, R.id.tv_num))
        } finally {
            InsideOperationService.answerForTest(BusGenModel::class.java, null)
        }
    }

    @Test
    fun legacyCardRefundIsProcessed() {
        val cx = Robolectric.buildActivity(CXScanCodeActivity::class.java).setup().get()
        // Waits until the refund button is both labelled and shown, so the card data has arrived
        // before the click.
        TestSupport.waitUntil { text(cx, R.id.tv_applymoney) == "申请退款" && cx.findViewById<View>(R.id.tv_applymoney).isShown }
        assertEquals("3104 8209 0000 0001", text(cx, R.id.text_accountnums))
        click(cx, R.id.tv_applymoney)
        val apply = Robolectric.buildActivity(ApplyMoneyActivity::class.java, shadowOf(cx).nextStartedActivity).setup().get()
        // The apply button starts disabled while the fields are empty.
        assertFalse(apply.findViewById<View>(R.id.tvApply).isEnabled)
        apply.findViewById<TextView>(R.id.editName).text = "张三"
        apply.findViewById<TextView>(R.id.editApli).text = "zhangsan@example.com"
        // Clicked before the WeChat field is filled; giving both an Alipay and a WeChat account is
        // refused with a toast, and clearing WeChat lets the request through.
        click(apply, R.id.ivToporbottom)
        apply.findViewById<TextView>(R.id.editWeichat).text = "wx_zhangsan"
        click(apply, R.id.tvApply)
        assertEquals("只能输入一个退款账号", CardTestKit.toast())
        apply.findViewById<TextView>(R.id.editWeichat).text = ""
        click(apply, R.id.tvApply)
        // Submitting finishes the form and starts the detail page, which is rebuilt from that
        // intent.
        TestSupport.waitUntil { apply.isFinishing }
        val detail = Robolectric.buildActivity(ApplyDetailActivity::class.java, shadowOf(apply).nextStartedActivity).setup().get()
        assertEquals("处理中", text(detail, R.id.navigationbar_text_title))
        assertEquals("财务小姐姐正飞速处理退款申请", text(detail, R.id.tvType))
        // The old card page later switches its button to the progress label.
        TestSupport.waitUntil { text(cx, R.id.tv_applymoney) == "查看进度" }
    }

    @Test
    fun cardDetailOpensTheRecordsOfAPickedMonth() {
        val cx = Robolectric.buildActivity(CXScanCodeActivity::class.java).setup().get()
        // Waits for the card number so that the detail page opens with data.
        TestSupport.waitUntil { text(cx, R.id.text_accountnums).isNotEmpty() }
        click(cx, R.id.ll_bgs)
        val detail = Robolectric.buildActivity(CardDetailActivity::class.java, shadowOf(cx).nextStartedActivity).setup().get()
        assertEquals("余额:12.5元", text(detail, R.id.text_balance))
        click(detail, R.id.linear_drivingrecord)
        val records = Robolectric.buildActivity(DrivingRecordActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The month shown first has no records.
        TestSupport.waitUntil { text(records, R.id.tv_type) == "暂无数据" }

        click(records, R.id.linear_selected)
        // The month picker is the latest dialog; its views are searched directly.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // wheels collects the views whose text matches the confirm label; its first entry is
        // clicked below to confirm.
        val wheels = ArrayList<View>().also { picker.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }
        // Walks the view tree depth first and returns every NumberPicker in order; the
        // destructuring below needs at least two, taken as year then month.
        fun pickers(v: View): List<NumberPicker> = if (v is NumberPicker) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) } else listOf()
        val (year, month) = pickers(picker)
        year.value = 2019
        // 2019 and 6 give the title 2019年06月 and three records with the totals asserted below.
        month.value = 6
        wheels[0].performClick()
        val list = records.findViewById<RecyclerView>(R.id.recty_drivingrecord)
        TestSupport.waitUntil { CardTestKit.rows(list) == 3 }
        assertEquals("2019年06月", text(records, R.id.text_date))
        assertEquals("¥50.00", text(records, R.id.text_topup))
        assertEquals("¥4.00", text(records, R.id.text_pay))
        assertEquals("+50.00", row<TextView>(list, 0, R.id.text_amount).text.toString())
        fun y(id: Int) = IntArray(2).also { records.findViewById<View>(id).getLocationOnScreen(it) }[1]
        // Compares on-screen y positions: the record list must sit at the same height as the
        // empty-state block, over it rather than below it.
        assertEquals("记录盖住前一月的“暂无数据”，不在其下", y(R.id.rl_type), y(R.id.layout_refresh))
    }

    @Test
    fun balanceIsReadFromTheCard() {
        CardTestKit.nfcPhone()
        val host = CardTestKit.cardBag().first
        ARouter.getInstance().build("/card/QueryBalanceActivity").navigation(host, LoginNavigationCallbackImpl())
        // Reuses the started intent to build a controller, so newIntent can then deliver the tag
        // to that same activity.
        val controller = Robolectric.buildActivity(QueryBalanceActivity::class.java, TestSupport.startNext(host, QueryBalanceActivity::class.java).intent).setup()
        controller.newIntent(CardTestKit.tagIntent())
        assertTrue(controller.get().findViewById<View>(R.id.llGetdata).isShown)
        // The balance shows with one decimal here, and the card number is separated by tabs.
        assertEquals("¥12.5", text(controller.get(), R.id.tvMoney))
        assertEquals("3104\t8209\t0000\t0000\t123", text(controller.get(), R.id.tvBuscardnum))
    }
}
