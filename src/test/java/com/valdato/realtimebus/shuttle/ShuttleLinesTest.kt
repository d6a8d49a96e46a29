/*
 * Covers the custom shuttle hub tabs, the all-lines filter and site search against a backend that
 * is reset before each test. Screens are reached through ARouter paths and built with
 * Shuttle.next, and lists are read through the Shuttle text helpers. Sign-up taps are checked by
 * the row's text changing.
 */
package com.valdato.realtimebus.shuttle

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.shuttle.Shuttle.byText
import com.valdato.realtimebus.shuttle.Shuttle.rowOf
import com.valdato.realtimebus.shuttle.Shuttle.texts
import com.valdato.realtimebus.shuttle.Shuttle.waitText
import com.valdato.realtimebus.ui.customizedshuttlebus.AllLineActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedCircuitActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedShuttleBusActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.ParkingPlanActivity
import com.valdato.realtimebus.ui.customizedshuttlebus.SchoolLineFragment
import com.valdato.realtimebus.ui.customizedshuttlebus.SearchCustomizationSiteActivity
import com.valdato.realtimebus.widget.FilterDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ShuttleLinesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun login() = Shuttle.login()

    private fun hub(): CustomizedShuttleBusActivity {
        ARouter.getInstance().build("/user/CustomizedShuttleBusActivity").navigation()
        return Shuttle.next(CustomizedShuttleBusActivity::class.java).second
    }

    @Test
    fun hubTabsListSchoolAndRecruitLinesAndSignUp() {
        val hub = hub()
        // Re-queried on each call because the hub's SchoolLineFragment pages are attached after it
        // opens. Index 0 is taken as the school page.
        val pages = { hub.supportFragmentManager.fragments.filterIsInstance<SchoolLineFragment>() }
        waitText({ pages()[0].requireView() }, "高铁南站-城市学院早班")
        val school = pages()[0].requireView()
        assertTrue(school.texts().contains("城市学院往返周末班"))
        // The recruit line shows only on the other tab.
        assertFalse(school.texts().contains("龙岭工业园通勤(招募)"))
        // 招募线路标签：报名后刷新为已报名
        hub.findViewById<View>(R.id.magicIndicator).byText("招募线路")!!.performClick()
        assertEquals(1, hub.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // The recruit page is picked by its type field rather than by its index.
        val recruit = { pages().first { it.type == 2 }.requireView() }
        waitText(recruit, "我也需要")
        // slType is the sign-up control inside the row, and after the tap the list must show 已报名.
        recruit().rowOf("我也需要").findViewById<View>(R.id.slType).performClick()
        waitText(recruit, "已报名")
        // 校园线路一行打开详情：行程日历、站点和票价
        school.rowOf("城市学院往返周末班").performClick()
        // school was captured before the tab switch and is still used to open a line's detail.
        val plan = Shuttle.next(ParkingPlanActivity::class.java).second
        waitText({ plan.findViewById(R.id.scheduleName) }, "城市学院往返周末班")
        assertEquals("往返程", plan.findViewById<TextView>(R.id.txt).text.toString())
        assertEquals("湖南城市学院", plan.findViewById<TextView>(R.id.startSite).text.toString())
        assertEquals("8.00", plan.findViewById<TextView>(R.id.tvOrderMoney).text.toString())
        // switchUpDown swaps the direction, so the start site becomes the other end of the line.
        plan.findViewById<View>(R.id.switchUpDown).performClick()
        assertEquals("步行街", plan.findViewById<TextView>(R.id.startSite).text.toString())
    }

    @Test
    fun allLinesFilterByTicketTypeAndKeyword() {
        val hub = hub()
        hub.findViewById<View>(R.id.allLine).performClick()
        val all = Shuttle.next(AllLineActivity::class.java).second
        val list = { all.findViewById<RecyclerView>(R.id.rvAllLine) }
        waitText(list, "龙岭工业园通勤(招募)")
        // The filter dialog is a fragment tagged FilterDialog, and the wait covers its view being
        // created after the click.
        all.findViewById<View>(R.id.ivFilter).performClick()
        TestSupport.waitUntil { all.supportFragmentManager.findFragmentByTag("FilterDialog")?.view?.texts()?.contains("单程") == true }
        val dialog = all.supportFragmentManager.findFragmentByTag("FilterDialog") as FilterDialog
        dialog.requireView().byText("单程")!!.performClick()
        dialog.requireView().findViewById<View>(R.id.tvCommonConfirm).performClick()
        // After confirming 单程, the round-trip line leaves the list while a one-way line stays, and
        // ticketType becomes "2".
        TestSupport.waitUntil { list().texts().let { "城市学院往返周末班" !in it && "高铁南站-城市学院早班" in it } }
        assertEquals("2", all.ticketType)
        // 关键字与单程筛选同时生效：无结果时显示空页
        all.findViewById<EditText>(R.id.editKeyWord).setText("周末")
        waitText(list, "暂无数据")
    }

    @Test
    fun siteSearchOpensItsLinesAndKeepsHistory() {
        ARouter.getInstance().build("/user/SearchCustomizationSiteActivity").navigation()
        val search = Shuttle.next(SearchCustomizationSiteActivity::class.java).second
        val list = { search.findViewById<RecyclerView>(R.id.lv_siteorline) }
        search.findViewById<EditText>(R.id.edit_siteorline).setText("步行")
        waitText(list, "步行街")
        list().rowOf("步行街").performClick()
        // Tapping a site stores it in the customization_site preference, checked here for C4,
        // before the circuit screen opens.
        assertTrue(SPUtils(search).getString("customization_site")!!.contains("C4"))
        val circuit = Shuttle.next(CustomizedCircuitActivity::class.java).second
        assertEquals("步行街", circuit.findViewById<TextView>(R.id.tv_title).text.toString())
        waitText({ circuit.findViewById(R.id.rvAllLine) }, "城市学院往返周末班")
        // The circuit screen lists only lines through the chosen site.
        assertFalse(circuit.findViewById<View>(R.id.rvAllLine).texts().contains("高铁南站-城市学院早班"))
        // 清空关键字回到搜索历史
        search.findViewById<EditText>(R.id.edit_siteorline).setText("")
        // search is still alive behind the circuit screen. Clearing its keyword brings back the
        // history title and the site just picked.
        waitText({ search.findViewById(R.id.tv_history) }, "搜索历史")
        waitText(list, "步行街")
    }

    @Test
    fun siteLinesSignUpForARecruitLine() {
        ARouter.getInstance().build("/user/SearchCustomizationSiteActivity").navigation()
        val search = Shuttle.next(SearchCustomizationSiteActivity::class.java).second
        search.findViewById<EditText>(R.id.edit_siteorline).setText("龙岭")
        waitText({ search.findViewById(R.id.lv_siteorline) }, "龙岭工业园")
        // A site on the recruit line opens its circuit screen, where signing up works as it does
        // on the hub.
        search.findViewById<View>(R.id.lv_siteorline).rowOf("龙岭工业园").performClick()
        val circuit = Shuttle.next(CustomizedCircuitActivity::class.java).second
        val list = { circuit.findViewById<View>(R.id.rvAllLine) }
        waitText(list, "我也需要")
        list().rowOf("我也需要").findViewById<View>(R.id.slType).performClick()
        waitText(list, "已报名")
    }
}
