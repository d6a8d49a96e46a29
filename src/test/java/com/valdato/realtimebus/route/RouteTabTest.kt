/*
 * Exercises the route tab of HomeActivity against the servers TestSupport starts: setting and
 * deleting saved places, and picking start and end through SearchSiteActivity. It also covers
 * searching plans and following a plan into the transfer map, navigation and the bus line screen.
 * Further tests check the cases that keep a search from starting, and the hiding of the ad slot.
 * The companion helpers chain a tap that starts SearchSiteActivity for a result, the construction
 * of that activity, the typed keyword and the result handed back; OutletsTest reuses row and text.
 * Each test starts from empty saved-place and history tables with location granted, and tests that
 * need denial deny it afterwards.
 */
package com.valdato.realtimebus.route

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.MapView
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.enums.NaviType
import com.lanmevik.media.PandaMediaManager
import com.lanmevik.media.flow.PandaFlowManager
import com.sun.net.httpserver.HttpServer
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.db.LocationStationDao
import com.valdato.realtimebus.entity.AdvertBean
import com.valdato.realtimebus.ui.home.HomeActivity
import com.valdato.realtimebus.ui.nearsite.RouteNaviActivity
import com.valdato.realtimebus.ui.routeplanning.RoutePlanningActivity
import com.valdato.realtimebus.ui.searchsite.SearchSiteActivity
import com.valdato.realtimebus.ui.transfermap.TransferMapActivity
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
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RouteTabTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()

        /** The SearchSiteActivity that caller started for a result, with the intent it was started with. */
        fun openSearch(caller: Activity): Pair<Intent, SearchSiteActivity> {
            // Robolectric records a start-for-result in both of its queues. The for-result entry
            // is taken here and the next line drains the plain entry. Otherwise a later
            // nextStartedActivity, such as the null check in the search-validation test, would
            // still see this search.
            val started = shadowOf(caller).nextStartedActivityForResult.intent
            shadowOf(caller).nextStartedActivity
            return started to Robolectric.buildActivity(SearchSiteActivity::class.java, started).setup().get()
        }

        /**
         * receiveResult finds the request code by matching started, so started must be the very
         * intent the caller launched. The code and data are whatever the search activity set
         * before finishing.
         */
        fun handBack(caller: Activity, started: Intent, search: Activity) =
                shadowOf(caller).receiveResult(started, shadowOf(search).resultCode, shadowOf(search).resultIntent)

        /** Searches keyword in the place search caller opened, taps the first place and hands it back. */
        fun pick(caller: Activity, keyword: String) {
            val (started, search) = openSearch(caller)
            search.findViewById<EditText>(R.id.editKeyWord).setText(keyword)
            row(search, R.id.recyHistory, 0) { text(it, R.id.txtSiteName) == keyword }.performClick()
            // The tap must already have finished the search, so a result exists to hand back.
            assertTrue(search.isFinishing)
            handBack(caller, started, search)
        }

        /** Waits until the list's row at position is laid out and passes check. */
        fun row(a: Activity, list: Int, position: Int, check: (View) -> Boolean = { true }): View {
            val rv = a.findViewById<RecyclerView>(list)
            // findViewHolderForAdapterPosition is null until the row is laid out, so check only
            // runs on a bound row. The holder is fetched again below because the lambda keeps
            // nothing.
            TestSupport.waitUntil { rv.findViewHolderForAdapterPosition(position)?.itemView?.let(check) == true }
            return rv.findViewHolderForAdapterPosition(position)!!.itemView
        }

        fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

        /** The route tab, as the user opens it; the home tab (another area) may not be in the build yet: then an empty page stands first. */
        fun routeTab(): Activity {
            // The fragment factory is swapped on the controller before setup, since fragments are
            // instantiated while the activity is created. Any fragment class that fails to
            // instantiate becomes a blank Fragment, so the activity still comes up.
            val home = Robolectric.buildActivity(HomeActivity::class.java).apply {
                get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
                    override fun instantiate(cl: ClassLoader, name: String) =
                            try { super.instantiate(cl, name) } catch (e: Fragment.InstantiationException) { Fragment() }
                }
            }.setup().get()
            // rbLine switches to the route tab. Its saved-place list appearing is taken as the
            // sign that the tab's view exists.
            home.findViewById<RadioButton>(R.id.rbLine).performClick()
            TestSupport.waitUntil { home.findViewById<View>(R.id.recyLocation) != null }
            return home
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun clean() {
        // Both tables are emptied so that saved places and search history from one test do not
        // shift the row positions and counts the next test asserts.
        DBManager.getInstance(app).getDaoSession()!!.run { locationStationDao.deleteAll(); locationSiteBeanDao.deleteAll() }
        // Location is granted by default so the start field can show 我的位置. Tests that need the
        // other case deny it after this runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test
    fun placesPlansMapWalkAndLine() {
        val home = routeTab()
        TestSupport.waitUntil { text(home.window.decorView, R.id.txtStartLocation) == "我的位置" }
        // Rows 0 and 1 begin as the two set-a-place cells. After each pick, the cell shows the
        // picked name instead.
        row(home, R.id.recyLocation, 0) { text(it, R.id.txtName) == "设置回家" }.performClick()
        pick(home, "火车站")
        row(home, R.id.recyLocation, 1) { text(it, R.id.txtName) == "设置上班" }.performClick()
        pick(home, "学院路")
        row(home, R.id.recyLocation, 0) { text(it, R.id.txtName) == "火车站" }
        row(home, R.id.recyLocation, 1) { text(it, R.id.txtName) == "学院路" }
        val dao = DBManager.getInstance(app).getDaoSession()!!.locationStationDao
        // unique() throws if more than one Type 2 row exists, so this also checks that the pick
        // stored a single row, with coordinates as well as the name.
        val work = dao.queryBuilder().where(LocationStationDao.Properties.Type.eq(2)).unique()
        assertEquals("学院路", work.stationName)
        assertTrue(work.latitude > 28)

        home.findViewById<View>(R.id.txtStartLocation).performClick()
        pick(home, "人民医院")
        home.findViewById<View>(R.id.txtEndLocation).performClick()
        pick(home, "汽车站")
        assertEquals("人民医院", text(home.window.decorView, R.id.txtStartLocation))
        home.findViewById<View>(R.id.imgSearch).performClick()

        val plans = TestSupport.startNext(home, RoutePlanningActivity::class.java).get()
        // Waits for the first plan row to show 5路, the line this plan is expected to use.
        val plan = row(plans, R.id.recyRoute, 0) { text(it, R.id.routeBus) == "5路" }
        assertEquals("人民医院", text(plans.window.decorView, R.id.txtStartLocation))
        assertEquals("汽车站", text(plans.window.decorView, R.id.txtEndLocation))
        plan.performClick()

        val map = TestSupport.startNext(plans, TransferMapActivity::class.java).get()
        // rows: start header, walk, bus, walk, end footer
        val bus = row(map, R.id.busline_recylerview, 2) { text(it, R.id.show_text_boardingname) == "5路上车站" }
        assertEquals("5路下车站", text(bus, R.id.show_text_getoffname))
        assertEquals("5路", text(map.findViewById<ViewPager>(R.id.stepTransfer).getChildAt(0), R.id.busLineName))
        assertEquals(3, map.findViewById<MapView>(R.id.mainMapview).map.mapScreenMarkers.size)

        // Row 1 is the walk before boarding, following the row layout above. Its navigation link
        // opens RouteNaviActivity and switches AMapNavi to GPS.
        row(map, R.id.busline_recylerview, 1).findViewById<View>(R.id.walk_navite).performClick()
        TestSupport.startNext(map, RouteNaviActivity::class.java)
        TestSupport.waitUntil { AMapNavi.getInstance(app).naviType == NaviType.GPS }

        // The line diagram is another area's screen; without it in the build its route stands in.
        if (runCatching { Class.forName("com.valdato.realtimebus.ui.simulationMap.SimulationMapActivity") }.isFailure)
            ARouter.getInstance().addRouteGroup { it["/sim/SimulationMapActivity"] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, "/sim/SimulationMapActivity", "sim", null, -1, Int.MIN_VALUE) }
        // The bus row's line link goes through ARouter, so its intent is read from the application
        // queue and then checked for the line name and the isAbleSwitch extra.
        bus.findViewById<View>(R.id.llBusLine).performClick()
        var line: Intent? = null
        TestSupport.waitUntil { shadowOf(app).nextStartedActivity?.also { line = it } != null }
        assertEquals("5路", line!!.getStringExtra("lineName"))
        assertEquals("up", line!!.getStringExtra("isAbleSwitch"))
    }

    @Test
    fun searchNeedsTwoDifferentEndsAndTheAdSlotHidesWithoutAd() {
        // Location is denied before the tab is built, so the start field shows its hint instead of
        // a location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // An advert bean with advertTypeCode 3 is set on the app singleton before the tab is
        // built, and the tab must then hide flAd.
        RealTimeApp.instance.advertBean = AdvertBean().apply { advertTypeCode = "3" }
        val home = routeTab()
        val start = home.findViewById<TextView>(R.id.txtStartLocation)
        assertEquals("请输入起点", start.hint)
        TestSupport.waitUntil { home.findViewById<View>(R.id.flAd).visibility == View.GONE }
        // With both ends empty, tapping search must only raise a toast.
        home.findViewById<View>(R.id.imgSearch).performClick()
        assertEquals("起点或终点位置不能为空", ShadowToast.getTextOfLatestToast())
        start.performClick()
        pick(home, "火车站")
        home.findViewById<View>(R.id.txtEndLocation).performClick()
        // The same place for both ends is refused with a second toast, and no planning screen
        // starts. This null check depends on openSearch having drained the search starts from the
        // queue.
        pick(home, "火车站")
        home.findViewById<View>(R.id.imgSearch).performClick()
        assertEquals("起点和终点位置不能相同", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun theAdSlotHidesWhenTheAdServerAnswersAPageThatIsNotItsConfig() {
        // a Wi-Fi login page answers in the ad server's place
        val portal = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The portal is bound to a free loopback port (port 0) and answers every path with a 200
        // HTML page instead of ad config.
        portal.createContext("/") { ex ->
            val page = "<html><body>请登录 Wi-Fi</body></html>".toByteArray()
            ex.sendResponseHeaders(200, page.size.toLong())
            ex.responseBody.use { it.write(page) }
        }
        portal.start()
        // The previous panda.server value is kept so the finally block can restore it for later
        // tests in the same JVM.
        val adServer = System.getProperty("panda.server")
        try {
            System.setProperty("panda.server", "http://127.0.0.1:${portal.address.port}")
            // Cleared so this static field holds no ad data from an earlier test.
            PandaFlowManager.YTAdMessageData = null
            // as in the app's main process, where the ad SDK is initialised
            PandaMediaManager.appStatus = true
            RealTimeApp.instance.advertBean = AdvertBean().apply { advertTypeCode = "3" }
            val home = routeTab() as HomeActivity
            // flAd here lives in the nav host's current fragment, so the lookup goes through the
            // child fragment manager's primary navigation fragment.
            val route = home.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
            TestSupport.waitUntil { route.requireView().findViewById<View>(R.id.flAd).visibility == View.GONE }
        } finally {
            // Restoring in finally means a failed wait does not leave the server property, the app
            // status flag or the portal changed.
            System.setProperty("panda.server", adServer)
            PandaMediaManager.appStatus = false
            portal.stop(0)
        }
    }

    @Test
    fun homeResetsAndASavedPlaceIsKeptOnceAndBecomesTheEnd() {
        val home = routeTab()
        // Row 0 starts as the home cell. Long-pressing the saved cell reveals imgDelete, and
        // tapping it reverts the cell to 设置回家.
        row(home, R.id.recyLocation, 0).performClick()
        pick(home, "火车站")
        val cell = row(home, R.id.recyLocation, 0) { text(it, R.id.txtName) == "火车站" }
        cell.performLongClick()
        val delete = row(home, R.id.recyLocation, 0) { it.findViewById<View>(R.id.imgDelete).visibility == View.VISIBLE }.findViewById<View>(R.id.imgDelete)
        delete.performClick()
        row(home, R.id.recyLocation, 0) { text(it, R.id.txtName) == "设置回家" }
        val dao = DBManager.getInstance(app).getDaoSession()!!.locationStationDao
        // Deleting keeps the Type 1 row but zeroes its latitude, and unique() also requires that
        // only one such row exists.
        assertEquals(0.0, dao.queryBuilder().where(LocationStationDao.Properties.Type.eq(1)).unique().latitude, 0.0)

        // The add cell moves down one position after each added place, hence 2 + i: position 2
        // first, then 3.
        repeat(2) { i ->
            row(home, R.id.recyLocation, 2 + i) { text(it, R.id.txtName) == "添加位置" }.performClick()
            pick(home, "梓山湖")
        }
        // The same place added twice yields only one Type 4 row.
        assertEquals(1, dao.queryBuilder().where(LocationStationDao.Properties.Type.eq(4)).count())
        TestSupport.waitUntil { text(home.window.decorView, R.id.txtStartLocation) == "我的位置" }
        // Tapping a saved place fills the end and starts RoutePlanningActivity directly, with the
        // start still 我的位置.
        row(home, R.id.recyLocation, 2) { text(it, R.id.txtName) == "梓山湖" }.performClick()
        assertEquals("梓山湖", text(home.window.decorView, R.id.txtEndLocation))
        val plans = TestSupport.startNext(home, RoutePlanningActivity::class.java).get()
        assertEquals("我的位置", text(plans.window.decorView, R.id.txtStartLocation))
    }

    @Test
    fun placeSearchOffersMyLocationOnlyForRouteEndsAndKeepsHistory() {
        val home = routeTab()
        // Row 1 opens the search for a saved place, where picking 我的位置 is refused with a toast.
        // That search activity stays open and is used again at the end of the test.
        row(home, R.id.recyLocation, 1).performClick()
        val work = openSearch(home).second
        work.findViewById<View>(R.id.llMyLocation).performClick()
        assertEquals("常用位置不能选择我的位置", ShadowToast.getTextOfLatestToast())

        // a place picked again moves to the top of the history
        listOf("汽车站", "火车站", "汽车站").forEach { home.findViewById<View>(R.id.txtStartLocation).performClick(); pick(home, it) }
        home.findViewById<View>(R.id.txtEndLocation).performClick()
        // The end search opens on history ordered by last pick, and picking 我的位置 there fills the
        // route end.
        val (started, end) = openSearch(home)
        assertEquals("汽车站", text(row(end, R.id.recyHistory, 0), R.id.txtSiteName))
        assertEquals("火车站", text(row(end, R.id.recyHistory, 1), R.id.txtSiteName))
        end.findViewById<View>(R.id.llMyLocation).performClick()
        TestSupport.waitUntil { end.isFinishing }
        handBack(home, started, end)
        assertEquals("我的位置", text(home.window.decorView, R.id.txtEndLocation))

        // Back in the saved-place search, tapping txtHistory hides the results area. The history
        // table is then expected to be empty.
        work.findViewById<View>(R.id.txtHistory).performClick()
        assertEquals(View.INVISIBLE, work.findViewById<View>(R.id.relatResult).visibility)
        assertEquals(0, DBManager.getInstance(app).getDaoSession()!!.locationSiteBeanDao.count())
    }

    @Test
    fun placeHistoryShowsWithoutLocationPermission() {
        val home = routeTab()
        home.findViewById<View>(R.id.txtStartLocation).performClick()
        pick(home, "汽车站")
        // Location is denied only after a place is in history, so the end search opens without
        // location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        home.findViewById<View>(R.id.txtEndLocation).performClick()
        val end = openSearch(home).second
        assertEquals("汽车站", text(row(end, R.id.recyHistory, 0) { it.findViewById<View>(R.id.txtSiteName) != null }, R.id.txtSiteName))

        // the keyword is cleared before its answer comes: the history stays under its title
        end.findViewById<EditText>(R.id.editKeyWord).run { setText("火车站"); setText("") }
        // Runs every task queued on the main looper, including any pending answer to 火车站, before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one row is expected: the history entry, with no search results mixed in.
        assertEquals(1, end.findViewById<RecyclerView>(R.id.recyHistory).adapter!!.itemCount)
        assertEquals("汽车站", text(row(end, R.id.recyHistory, 0), R.id.txtSiteName))
    }
}
