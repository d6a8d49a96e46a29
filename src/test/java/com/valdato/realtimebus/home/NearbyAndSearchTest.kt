/*
 * Covers the home screen's nearby lines and its station mini-map. From the mini-map it opens the
 * nearby-station pager, and from a line tag it opens that line's diagram. It also checks station
 * search, the search history across empty keywords, and the no-result view. A final test starts
 * the nearby-station screen directly with one station and a map centre, and checks the distance
 * label format below one kilometre.
 */
package com.valdato.realtimebus.home

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps.MapView
import com.lzy.okgo.OkGo
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.entity.BusStationBean
import com.valdato.realtimebus.home.HomeTestSupport.clickItem
import com.valdato.realtimebus.ui.home.HomeActivity
import com.valdato.realtimebus.ui.main_search.MainSearchActivity
import com.valdato.realtimebus.ui.nearsite.NearSiteMapActivity
import com.valdato.realtimebus.ui.simulationMap.SimulationMapActivity
import com.valdato.realtimebus.widget.flowlayout.TagFlowLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 首页附近线路与站点小地图 → 附近站点页 → 线路；搜索站点、搜索历史、无结果 */
@RunWith(RobolectricTestRunner::class)
class NearbyAndSearchTest {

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

    /** 附近站点页当前页（第 0 页）的视图 */
    private fun firstPage(near: NearSiteMapActivity): View {
        val pager = near.findViewById<ViewPager>(R.id.vp_line)
        // Waits until the adapter has pages and at least one page view is attached, then takes
        // child 0 as the first page.
        TestSupport.waitUntil { pager.adapter != null && pager.adapter!!.count > 0 && pager.childCount > 0 }
        return pager.getChildAt(0)
    }

    @Test
    fun nearbyLinesAndStationMapOpenALine() {
        // Location permissions are granted before the home screen starts, so it can load nearby
        // data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // ll_near switches the home list to nearby lines.
        home.findViewById<View>(R.id.ll_near).performClick()
        val lines = home.findViewById<ListView>(R.id.lv_line)
        TestSupport.waitUntil { lines.visibility == View.VISIBLE && lines.adapter.count > 0 }
        val first = lines.adapter.getView(0, null, lines)
        assertTrue(first.findViewById<TextView>(R.id.tv_station).text.startsWith("附近车站 "))
        clickItem(lines, 0)
        val line = TestSupport.startNext(home, SimulationMapActivity::class.java).get()
        // The opened line's title must equal the line name shown on the row that was clicked.
        assertEquals(first.findViewById<TextView>(R.id.tv_line).text, line.findViewById<TextView>(R.id.tv_title).text)

        val map = home.findViewById<MapView>(R.id.main_mapview)
        // Station markers appear on the mini-map only after the nearby stations load; clicking the
        // map before then would not open the nearby page.
        TestSupport.waitUntil { map.map.mapScreenMarkers.isNotEmpty() }
        map.performClick()
        val near = TestSupport.startNext(home, NearSiteMapActivity::class.java).get()
        val tags = firstPage(near).findViewById<TagFlowLayout>(R.id.tfl_bus_name)
        // The pager has one page per station marker on the mini-map.
        assertEquals(map.map.mapScreenMarkers.size, near.findViewById<ViewPager>(R.id.vp_line).adapter!!.count)
        // The tag text is captured before the click so it can be compared with the opened line's
        // title.
        val tag = (tags.getChildAt(0) as TextView).text
        tags.getChildAt(0).performClick()
        val sim = TestSupport.startNext(near, SimulationMapActivity::class.java).get()
        assertEquals(tag, sim.findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun searchStationKeepsHistoryAndShowsNoResult() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.ll_search).performClick()
        val search = TestSupport.startNext(home, MainSearchActivity::class.java).get()
        val edit = search.findViewById<EditText>(R.id.edit_siteorline)
        val list = search.findViewById<ListView>(R.id.lv_siteorline)
        // History is cleared first so entries left by earlier tests do not change the counts
        // below.
        search.findViewById<View>(R.id.tv_clearhistory).performClick()
        edit.setText("火车站")
        // The keyword matches exactly one station.
        TestSupport.waitUntil { list.visibility == View.VISIBLE && list.adapter.count == 1 }
        clickItem(list, 0)
        val near = TestSupport.startNext(search, NearSiteMapActivity::class.java).get()
        assertEquals("益阳火车站", firstPage(near).findViewById<TextView>(R.id.tv_station).text)

        edit.setText("")
        // With an empty keyword the list shows the history, which now holds the station opened
        // above.
        assertEquals(1, list.adapter.count)
        assertEquals("益阳火车站", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.tv_station).text)
        // the keyword is cleared before its answer comes: the history stays
        edit.setText("路")
        edit.setText("")
        // Waits until no HTTP call is still running, then idles the main looper so any late
        // response is delivered before the count is checked.
        TestSupport.waitUntil { OkGo.getInstance().okHttpClient.dispatcher.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter.count)
        search.findViewById<View>(R.id.tv_clearhistory).performClick()
        // Clearing the history empties the list at once.
        assertEquals(0, list.adapter.count)

        edit.setText("没有这个站")
        // A keyword with no match shows the no-data view and hides the list.
        TestSupport.waitUntil { search.findViewById<View>(R.id.ll_nodata).visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun stationUnderOneKilometreShowsMetres() {
        // The station and the map centre differ only in longitude (112.358 against 112.35) at the
        // same latitude.
        val station = BusStationBean().apply { siteId = "S"; siteName = "测试站"; latitude = 28.55; longitude = 112.358 }
        val intent = Intent(RuntimeEnvironment.getApplication(), NearSiteMapActivity::class.java).putExtra("ROUTE_TYPE", 1)
            .putParcelableArrayListExtra("NEARSITE", arrayListOf(station)).putExtra("CENTERLATITUDE", 28.55).putExtra("CENTERLONGITUDE", 112.35)
        val near = Robolectric.buildActivity(NearSiteMapActivity::class.java, intent).setup().get()
        // A distance under one kilometre is shown in metres with two decimals.
        assertEquals("782.81m", firstPage(near).findViewById<TextView>(R.id.tv_distance).text.toString())
    }
}
