/*
 * Drives the real-time line diagram: it searches a line, waits for the stations and for buses the
 * backend computes at the fixed clock, then collects the line. It also sets a reminder through the
 * option dialog and opens the timetable and share dialogs. It checks that the collected line
 * appears in the home favourites. Other tests cover failure paths: an unknown line id, where each
 * request shows the server's message; a reminder refused on the first station; and reminders
 * cancelled either after a refresh or right after being set.
 */
package com.valdato.realtimebus.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.SerchMyBean
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.home.HomeTestSupport.clickItem
import com.valdato.realtimebus.home.HomeTestSupport.clickStation
import com.valdato.realtimebus.home.HomeTestSupport.hasCar
import com.valdato.realtimebus.home.HomeTestSupport.row
import com.valdato.realtimebus.ui.home.HomeActivity
import com.valdato.realtimebus.ui.main_search.MainSearchActivity
import com.valdato.realtimebus.ui.simulationMap.SimulationMapActivity
import com.valdato.realtimebus.ui.simulationMap.TimeTableDialog
import com.valdato.realtimebus.widget.flowlayout.TagFlowLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 首页搜索线路 → 实时线路图（后端算出的车辆）→ 收藏后在首页收藏里 → 设置到站提醒 → 发车时刻表 */
@RunWith(RobolectricTestRunner::class)
class LineDiagramTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()

        @AfterClass
        @JvmStatic
        fun clock() {
            // Clears the fixed backend clock so test classes that run later do not inherit it.
            System.clearProperty("backend.clock")
        }
    }

    @Before
    fun user() = HomeTestSupport.setUp("2024-05-20T08:00")

    /**
     * Types the keyword into the search screen, waits for a result whose lineName equals it
     * exactly, clicks that result and returns the SimulationMapActivity it starts.
     */
    private fun openLine(home: HomeActivity, keyword: String): SimulationMapActivity {
        home.findViewById<View>(R.id.ll_search).performClick()
        val search = TestSupport.startNext(home, MainSearchActivity::class.java).get()
        search.findViewById<EditText>(R.id.edit_siteorline).setText(keyword)
        val list = search.findViewById<ListView>(R.id.lv_siteorline)
        // found is a lambda so that each poll rescans the adapter, whose contents change as search
        // results arrive.
        val found = { (0 until list.adapter.count).firstOrNull { (list.adapter.getItem(it) as SerchMyBean).lineName == keyword } }
        TestSupport.waitUntil { found() != null }
        // found() is evaluated again here; the wait above guarantees it is not null.
        clickItem(list, found()!!)
        return TestSupport.startNext(search, SimulationMapActivity::class.java).get()
    }

    @Test
    fun searchLineSeeBusesCollectAndRemind() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val sim = openLine(home, "1路")
        val rv = sim.findViewById<RecyclerView>(R.id.rv_line)
        val collect = sim.findViewById<TextView>(R.id.tv_collect)
        // Waits for both the 10 stations and the not-collected label, so the line data and the
        // collection status have both loaded.
        TestSupport.waitUntil { rv.adapter!!.itemCount == 10 && collect.text == "收藏" }
        assertEquals("1路", sim.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("益阳火车站", sim.findViewById<TextView>(R.id.tv_start).text)
        TestSupport.waitUntil { sim.findViewById<TextView>(R.id.tv_time).text == "06:00-21:30" }
        // row() binds every station off-screen, so a bus on a row outside the visible area is
        // still found.
        TestSupport.waitUntil { (0 until 10).any { hasCar(row(rv, it)) } }

        sim.findViewById<View>(R.id.ll_collect).performClick()
        TestSupport.waitUntil { collect.text == "取消收藏" }

        // The remind button acts on the selected station, so station 3 is clicked first.
        clickStation(rv, 3)
        sim.findViewById<View>(R.id.remind).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.lv_station)
        // The reminder dialog offers three options; this test chooses the one at index 1.
        TestSupport.waitUntil { options.childCount == 3 }
        options.getChildAt(1).performClick()
        // The reminder icon on station 3's row confirms that the reminder was stored.
        TestSupport.waitUntil { row(rv, 3).findViewById<View>(R.id.iv_startionidea).visibility == View.VISIBLE }

        sim.findViewById<View>(R.id.tv_depa).performClick()
        // The timetable dialog is looked up by its fragment tag once its view exists.
        TestSupport.waitUntil { sim.supportFragmentManager.findFragmentByTag("timetable")?.view != null }
        val dialog = sim.supportFragmentManager.findFragmentByTag("timetable") as TimeTableDialog
        val tags = dialog.requireView().findViewById<TagFlowLayout>(R.id.id_flowlayout)
        // 时刻表从数据文件里 1路 夏令时的首班 06:00 排起
        assertTrue(tags.childCount > 100)
        assertEquals("06:00", (tags.getChildAt(0) as TextView).text.toString())

        sim.findViewById<View>(R.id.iv_share).performClick()
        TestSupport.waitUntil { sim.supportFragmentManager.findFragmentByTag("share")?.view != null }
        val channels = sim.supportFragmentManager.findFragmentByTag("share")!!.requireView().findViewById<RecyclerView>(R.id.recyRemind)
        // The share sheet offers four channels.
        assertEquals(4, channels.adapter!!.itemCount)

        // 回到首页，收藏页签列出刚收藏的线路
        home.findViewById<View>(R.id.ll_collect).performClick()
        // The home screen uses this same list for both the nearby and the collected tabs.
        val lines = home.findViewById<ListView>(R.id.lv_line)
        // Exactly one collected line is expected, the one collected above.
        TestSupport.waitUntil { lines.visibility == View.VISIBLE && lines.adapter.count == 1 }
        assertEquals("1路", lines.adapter.getView(0, null, lines).findViewById<TextView>(R.id.tv_line).text)
    }

    @Test
    fun unknownLineShowsServerMessage() {
        // Only lineId is set, and the backend does not know this id.
        val line = HomeNearLineBean().apply { lineId = "L999" }
        val intent = Intent(RealTimeApp.instance, SimulationMapActivity::class.java).putExtra("lineId", "L999").putExtra("nearLine", line)
        val sim = Robolectric.buildActivity(SimulationMapActivity::class.java, intent).setup().get()
        // 车辆和站点两个请求都失败：各提示一次，站点显示为 "/"
        TestSupport.waitUntil { sim.findViewById<TextView>(R.id.tv_start).text == "/" && ShadowToast.shownToastCount() == 2 }
        assertEquals("线路不存在", ShadowToast.getTextOfLatestToast())
        sim.findViewById<View>(R.id.ll_collect).performClick()
        // Collecting a line that cannot be loaded shows the same message a third time, and the
        // label stays at not-collected.
        TestSupport.waitUntil { ShadowToast.shownToastCount() == 3 }
        assertEquals("线路不存在", ShadowToast.getTextOfLatestToast())
        assertEquals("收藏", sim.findViewById<TextView>(R.id.tv_collect).text)
    }

    @Test
    fun firstStationRefusesReminderAndCancelRemovesIt() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val sim = openLine(home, "2路")
        val rv = sim.findViewById<RecyclerView>(R.id.rv_line)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 7 }
        clickStation(rv, 0)
        sim.findViewById<View>(R.id.remind).performClick()
        // The refusal toast is read straight after the click, with no wait.
        assertEquals("首站不能设置提醒", ShadowToast.getTextOfLatestToast())

        clickStation(rv, 2)
        sim.findViewById<View>(R.id.remind).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.lv_station)
        TestSupport.waitUntil { options.childCount == 3 }
        // Chooses the option at index 0 this time, where the first test chose index 1.
        options.getChildAt(0).performClick()
        TestSupport.waitUntil { row(rv, 2).findViewById<View>(R.id.iv_startionidea).visibility == View.VISIBLE }
        // 刷新取回提醒后，选中该站再点提醒即取消
        sim.findViewById<View>(R.id.refresh).performClick()
        // The wait below needs both the loading dialog to close and at least 800 ms of wall-clock
        // time to pass since the refresh click.
        val refreshed = System.currentTimeMillis()
        TestSupport.waitUntil { !ShadowDialog.getLatestDialog().isShowing && System.currentTimeMillis() - refreshed > 800 }
        // Station 2 is selected again; with a reminder present on it, the next remind click
        // cancels it.
        clickStation(rv, 2)
        sim.findViewById<View>(R.id.remind).performClick()
        TestSupport.waitUntil { row(rv, 2).findViewById<View>(R.id.iv_startionidea).visibility == View.GONE }
    }

    @Test
    fun reminderCancelledRightAfterSettingIsRemoved() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val sim = openLine(home, "2路")
        val rv = sim.findViewById<RecyclerView>(R.id.rv_line)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 7 }
        clickStation(rv, 3)
        sim.findViewById<View>(R.id.remind).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.lv_station)
        TestSupport.waitUntil { options.childCount == 3 }
        options.getChildAt(1).performClick()
        TestSupport.waitUntil { row(rv, 3).findViewById<View>(R.id.iv_startionidea).visibility == View.VISIBLE }
        // 不刷新，立即再点提醒取消：服务端的提醒（第 2 站、提前 2 站）随之删除
        sim.findViewById<View>(R.id.remind).performClick()
        TestSupport.waitUntil { row(rv, 3).findViewById<View>(R.id.iv_startionidea).visibility == View.GONE }
        // showedToast searches the whole toast history, so this confirms the cancel never produced
        // that message.
        assertFalse(ShadowToast.showedToast("提醒不存在"))
    }
}
