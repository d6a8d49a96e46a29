/*
 * Walks the custom shuttle demand flow and the custom bus line search against a backend that is
 * reset before each test, with the seed user logged in. The demand test fills the form by chaining
 * screens. Each tap that starts an activity is followed by Shuttle.next to build that activity,
 * and site pickers return their choice through Shuttle.returnResult. Submit validation, the
 * success screen, sharing and the user's demand list are then checked in that order.
 */
package com.valdato.realtimebus.shuttle

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.commonlib.widget.clearedit.ClearEditText
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.shuttle.Shuttle.byText
import com.valdato.realtimebus.shuttle.Shuttle.rowOf
import com.valdato.realtimebus.shuttle.Shuttle.texts
import com.valdato.realtimebus.shuttle.Shuttle.waitText
import com.valdato.realtimebus.shuttle.Shuttle.waitToast
import com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedBusActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.InitiateCustomizationActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.ModifyPhoneActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.MyCustomActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.SearchTicketSiteActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.SearchTravelLineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The tall-screen qualifier lets RecyclerViews lay out more rows at once. The text lookups used
 * here only see rows that exist as views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CustomizationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun login() = Shuttle.login()

    /**
     * Picks a site for one form field: it opens the site search from field, types keyword and
     * waits for a list entry containing it. It then taps the row holding exactly that text and
     * hands the result back to the form.
     */
    private fun pickSite(form: CustomizedActivity, field: Int, keyword: String) {
        form.findViewById<View>(field).performClick()
        val (started, search) = Shuttle.next(SearchTicketSiteActivity::class.java)
        search.findViewById<ClearEditText>(R.id.editKeyWord).setText(keyword)
        // A lambda, so the list is looked up afresh on each wait attempt.
        val list = { search.findViewById<View>(R.id.recyHistory) }
        waitText(list, keyword)
        list().rowOf(keyword).performClick()
        Shuttle.returnResult(form, started, search)
    }

    @Test
    fun demandFiledWithSitesTimeAndPurposeShowsInMyDemands() {
        ARouter.getInstance().build("/user/CustomizedActivity").navigation()
        val form = Shuttle.next(CustomizedActivity::class.java).second
        // Submitting the empty form first stops at the start-site toast. Later submits stop at the
        // time toast until a time is chosen.
        form.findViewById<View>(R.id.slSubmit).performClick()
        waitToast("请选择出发地点")
        pickSite(form, R.id.startSiteName, "高铁南站")
        pickSite(form, R.id.endSiteName, "步行街")
        assertTrue(form.findViewById<TextView>(R.id.endSiteName).text.startsWith("步行街"))
        Thread.sleep(1000)
        form.findViewById<View>(R.id.slSubmit).performClick()
        waitToast("请选择出发时间")
        form.findViewById<View>(R.id.startTime).performClick()
        // The time dialog is accepted as it opens, and the field then shows HH:mm.
        ShadowDialog.getLatestDialog().window!!.decorView.byText("确定")!!.performClick()
        assertTrue(form.findViewById<TextView>(R.id.startTime).text.matches(Regex("\\d\\d:\\d\\d")))
        form.findViewById<View>(R.id.rvObjective).byText("旅游")!!.performClick()
        Thread.sleep(1000)
        form.findViewById<View>(R.id.slSubmit).performClick()
        // A complete form opens InitiateCustomizationActivity. Its demand code is kept so the
        // demand can be found again in MyCustomActivity.
        val done = Shuttle.next(InitiateCustomizationActivity::class.java).second
        val code = done.findViewById<TextView>(R.id.tvCustomizationCode).text.toString()
        assertTrue(code.startsWith("需求编号DZ"))
        assertTrue(done.findViewById<TextView>(R.id.startSiteName).text.startsWith("高铁南站"))
        // 分享：没有装微信时提示
        done.findViewById<View>(R.id.slSubmit).performClick()
        // The share sheet is a fragment tagged share whose view may appear after the click, so the
        // wait checks for the option's text.
        TestSupport.waitUntil { done.supportFragmentManager.findFragmentByTag("share")?.view?.texts()?.contains("微信") == true }
        done.supportFragmentManager.findFragmentByTag("share")!!.requireView().rowOf("微信").performClick()
        waitToast("请先安装微信")
        ARouter.getInstance().build("/user/MyCustomActivity").navigation()
        val mine = Shuttle.next(MyCustomActivity::class.java).second
        val list = { mine.findViewById<View>(R.id.rvCustomLine) }
        waitText(list, code)
        assertTrue(list().texts().any { it.startsWith("高铁南站") })
    }

    @Test
    fun customizedBusListsLinesAndSearchesThem() {
        ARouter.getInstance().build("/user/CustomizedBusActivity").navigation()
        val bus = Shuttle.next(CustomizedBusActivity::class.java).second
        waitText({ bus.findViewById(R.id.rvTravelLine) }, "定制1线")
        bus.findViewById<View>(R.id.ll_search).performClick()
        val search = Shuttle.next(SearchTravelLineActivity::class.java).second
        val list = { search.findViewById<View>(R.id.rvTravelLine) }
        search.findViewById<EditText>(R.id.edit_siteorline).setText("定制")
        waitText(list, "定制1线")
        // A keyword that matches no custom line must drop 定制1线 from the list.
        search.findViewById<EditText>(R.id.edit_siteorline).setText("9路")
        TestSupport.waitUntil { "定制1线" !in list().texts() }
    }

    @Test
    fun modifyPhoneOpensThroughItsIntent() {
        // The activity is built directly, without extras, and only its title is checked.
        val page = Robolectric.buildActivity(ModifyPhoneActivity::class.java).setup().get()
        assertEquals("更换手机号", page.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
