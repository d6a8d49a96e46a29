/*
 * Robolectric tests that drive the custom shuttle screens end to end against the servers that
 * TestSupport starts once per class. Each test sets the backend.clock property, logs in through
 * Shuttle, and opens its first screen by ARouter path with scheduleId K02. Shuttle.next hands over
 * each activity as it is launched, and Shuttle.returnResult passes a finished child's result back
 * to its caller so the caller's list reloads. One test adds, renames and deletes a passenger,
 * checking the input errors on the way. The other buys a ticket, sees it stay out of My Orders
 * until the payment notify call, then opens the order detail and the ride code.
 */
package com.valdato.realtimebus.shuttle

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.shuttle.Shuttle.rowOf
import com.valdato.realtimebus.shuttle.Shuttle.texts
import com.valdato.realtimebus.shuttle.Shuttle.waitText
import com.valdato.realtimebus.shuttle.Shuttle.waitToast
import com.valdato.realtimebus.ui.customizedshuttlebus.AddPassengerActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.ConfirmOrderActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.MyOrderActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.OrderTicketDetailActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.PassengerManageActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.PurchaseReminderActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.RideCodeActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.SelectedPassengerActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ShuttleOrderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    /**
     * The clock property is set before Shuttle.login, so anything that reads it during login and
     * the test sees that time.
     */
    @Before
    fun login() {
        // 周五早上：周末班 K02 还剩 12-28、12-29 两个乘车日
        System.setProperty("backend.clock", "2030-12-27T08:00")
        Shuttle.login()
    }

    /**
     * Clearing the property after each test keeps the fixed time from leaking into other test
     * classes run in the same JVM.
     */
    @After
    fun clock() {
        System.clearProperty("backend.clock")
    }

    /**
     * Every screen gets the same scheduleId K02 extra, whether or not it reads it; only the
     * activity half of Shuttle.next's pair is returned, because the first half is needed only when
     * a result has to be passed back.
     */
    private fun <T : android.app.Activity> open(path: String, cls: Class<T>): T {
        ARouter.getInstance().build(path).withString("scheduleId", "K02").navigation()
        return Shuttle.next(cls).second
    }

    @Test
    fun passengerAddedEditedAndDeleted() {
        val manage = open("/user/PassengerManageActivity", PassengerManageActivity::class.java)
        val list = { manage.findViewById<View>(R.id.rvAllPassenger) }
        manage.findViewById<View>(R.id.addPassenger).performClick()
        var (started, add) = Shuttle.next(AddPassengerActivity::class.java)
        assertEquals("13800000000", add.findViewById<TextView>(R.id.passengerPhone).text.toString())
        // The phone field arrives filled, so this first save fails on the empty name before any
        // phone check.
        add.findViewById<View>(R.id.savePassenger).performClick()
        waitToast("请输入乘客姓名")
        add.findViewById<EditText>(R.id.passengerName).setText("张三")
        // Seven digits are rejected; the screen must stay open (checked below) so the same
        // activity can be saved again.
        add.findViewById<TextView>(R.id.passengerPhone).text = "1390000"
        add.findViewById<View>(R.id.savePassenger).performClick()
        waitToast("请输入正确的手机号")
        assertFalse(add.isFinishing)
        add.findViewById<TextView>(R.id.passengerPhone).text = "13900000001"
        add.findViewById<View>(R.id.savePassenger).performClick()
        TestSupport.waitUntil { add.isFinishing }
        // Without handing the result back, the manage screen would not reload and the new name
        // would never show.
        Shuttle.returnResult(manage, started, add)
        waitText(list, "张三")
        // The saved number 13900000001 is listed in 3-4-4 groups as 139 0000 0001.
        assertTrue(list().texts().contains("139 0000 0001"))
        // 编辑：改名
        list().rowOf("张三").performClick()
        // started and add were declared with var so the same names can hold the second
        // AddPassengerActivity and its launch.
        Shuttle.next(AddPassengerActivity::class.java).let { started = it.first; add = it.second }
        assertEquals("张三", add.findViewById<EditText>(R.id.passengerName).text.toString())
        add.findViewById<EditText>(R.id.passengerName).setText("李四")
        add.findViewById<View>(R.id.savePassenger).performClick()
        TestSupport.waitUntil { add.isFinishing }
        Shuttle.returnResult(manage, started, add)
        waitText(list, "李四")
        // 删除：确认框确定后删除
        list().rowOf("李四").performClick()
        Shuttle.next(AddPassengerActivity::class.java).let { started = it.first; add = it.second }
        // On a screen opened from an existing row, the right title button starts deletion by
        // showing a confirm dialog, which getLatestDialog then returns.
        add.findViewById<TextView>(R.id.tv_rightbutton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.text_content).text.contains("是否删除"))
        dialog.findViewById<View>(R.id.linear_positive).performClick()
        TestSupport.waitUntil { add.isFinishing }
        Shuttle.returnResult(manage, started, add)
        // Deletion is confirmed only by the name leaving the reloaded list.
        TestSupport.waitUntil { "李四" !in list().texts() }
    }

    @Test
    fun orderForTwoDatesStaysUnpaidUntilNotifiedThenShowsInMyOrdersWithRideCode() {
        // The passenger is created over HTTP first, so the selection screen already lists 王五.
        TestSupport.http("/customized-bus/travel/passenger/insert",
            """{"passengerName":"王五","passengerMobile":"13900000002"}""".toRequestBody("application/json".toMediaType()))
        var orderString: String? = null
        // The interceptor copies data.orderString out of the ticketingPre response; peekBody reads
        // up to 65536 bytes without consuming the body, so the app still gets the full response.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request()).also {
                // The ?. leaves orderString null when the response has no data object.
                if (chain.request().url.encodedPath.endsWith("ticketingPre")) orderString = JSON.parseObject(it.peekBody(65536).string()).getJSONObject("data")?.getString("orderString")
            }
        }.build())
        val confirm = open("/user/ConfirmOrderActivity", ConfirmOrderActivity::class.java)
        // With the fixed clock only 12-28 and 12-29 remain, so the summary reads 共2天.
        waitText({ confirm.findViewById(R.id.timeDetail) }, "共2天")
        assertEquals("往返程", confirm.findViewById<TextView>(R.id.ticketType).text.toString())
        confirm.findViewById<View>(R.id.clToPlan).performClick()
        // The dialog fragment gets its view only after the fragment transaction runs, so the test
        // waits for it before reading the header.
        TestSupport.waitUntil { confirm.supportFragmentManager.findFragmentByTag("PlanDialog")?.view != null }
        val plan = confirm.supportFragmentManager.findFragmentByTag("PlanDialog") as DialogFragment
        // The plan calendar header shows the year and month of the fixed clock, 2030 and 12.
        assertEquals(listOf("2030年", "12月"), listOf(R.id.tvYear, R.id.tvMonth).map { plan.requireView().findViewById<TextView>(it).text.toString() })
        plan.dismiss()
        // With no passenger chosen, buying stops at the passenger check before the notice check.
        confirm.findViewById<View>(R.id.tvBuyTicket).performClick()
        waitToast("请选择乘客")
        // 选择乘客
        confirm.findViewById<View>(R.id.llToSelected).performClick()
        val (started, selected) = Shuttle.next(SelectedPassengerActivity::class.java)
        waitText({ selected.findViewById(R.id.rvAllPassenger) }, "王五")
        selected.findViewById<View>(R.id.rvAllPassenger).rowOf("王五").performClick()
        selected.findViewById<View>(R.id.tvSaveSelected).performClick()
        Shuttle.returnResult(confirm, started, selected)
        waitText({ confirm.findViewById(R.id.rvPassenger) }, "王五")
        // One passenger for this schedule gives a total of 8.00.
        assertEquals("8.00", confirm.findViewById<TextView>(R.id.tvOrderMoney).text.toString())
        Thread.sleep(1000)
        confirm.findViewById<View>(R.id.tvBuyTicket).performClick()
        waitToast("请先阅读并同意购买须知")
        // 购买须知
        confirm.findViewById<View>(R.id.toBuyInfo).performClick()
        val notice = Shuttle.next(PurchaseReminderActivity::class.java).second
        waitText({ notice.findViewById(R.id.rvPruChase) }, "发车前2小时停止售票")
        // 同意须知后支付：支付替身答未支付，订单不进我的订单
        confirm.findViewById<View>(R.id.notice).performClick()
        Thread.sleep(1000)
        confirm.findViewById<View>(R.id.tvBuyTicket).performClick()
        TestSupport.waitUntil { confirm.supportFragmentManager.findFragmentByTag("PaymentDialog")?.view != null }
        val pay = (confirm.supportFragmentManager.findFragmentByTag("PaymentDialog") as DialogFragment).requireView()
        assertEquals("8.00元", pay.findViewById<TextView>(R.id.payMoney).text.toString())
        pay.findViewById<View>(R.id.pay).performClick()
        waitToast("支付取消")
        // orderString is read like a query string: for a=1&out_trade_no=X9&b=2 this yields X9; if
        // no ticketingPre response was seen, the !! throws here.
        val orderNo = orderString!!.substringAfter("out_trade_no=").substringBefore("&")
        val unpaid = open("/user/MyOrderActivity", MyOrderActivity::class.java)
        // The cancelled order is not listed, so the list shows its empty placeholder.
        waitText({ unpaid.findViewById(R.id.rvTicketOrder) }, "暂无数据")
        // 测试自己通知支付成功后，订单出现
        TestSupport.http("/pay/notify?orderNo=$orderNo")
        // A new MyOrderActivity is opened so its list loads after the notify call.
        val orders = open("/user/MyOrderActivity", MyOrderActivity::class.java)
        val list = { orders.findViewById<View>(R.id.rvTicketOrder) }
        waitText(list, "城市学院往返周末班")
        // Both ride days appear as one range, and one passenger counts as one ticket; a failing
        // check prints the list's texts.
        listOf(orderNo, "待出行", "2030-12-28至2030-12-29", "王五", "总计1张").forEach { assertTrue("$it in ${list().texts()}", it in list().texts()) }
        list().rowOf(orderNo).performClick()
        val detail = Shuttle.next(OrderTicketDetailActivity::class.java).second
        waitText({ detail.findViewById(R.id.indate) }, "2030-12-28至2030-12-29 共2天")
        assertEquals("支付宝支付", detail.findViewById<TextView>(R.id.payMethod).text.toString())
        // 乘客的乘车码
        detail.findViewById<View>(R.id.rvPassenger).rowOf("王五").findViewById<View>(R.id.passengerCode).performClick()
        val code = Shuttle.next(RideCodeActivity::class.java).second
        val banner = code.findViewById<View>(R.id.banner)
        waitText({ banner }, "王五")
        // The QR image has a drawable only once the code has been made, so this wait covers the
        // whole ride code flow.
        TestSupport.waitUntil { banner.findViewById<ImageView>(R.id.imageQr).drawable != null }
    }
}
