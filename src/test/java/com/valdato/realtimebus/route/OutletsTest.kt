/*
 * Drives the recharging-outlet screen end to end under Robolectric against the servers TestSupport
 * starts once per class. A login flag is set before each test, the outlet screen is opened through
 * its ARouter path, and each tap is followed to the next screen by taking the intent from
 * Robolectric's started-activity queue. Three tests grant location before opening a screen, and
 * one denies it through the permission callback, so both paths of the outlet list are covered. Row
 * and text lookups come from RouteTabTest's companion.
 */
package com.valdato.realtimebus.route

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.enums.NaviType
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.route.RouteTabTest.Companion.row
import com.valdato.realtimebus.route.RouteTabTest.Companion.text
import com.valdato.realtimebus.ui.nearsite.RechargingSpotActivity
import com.valdato.realtimebus.ui.nearsite.RouteNaviActivity
import com.valdato.realtimebus.ui.nearsite.WalkRouteActivity
import com.valdato.realtimebus.ui.routeplanning.RoutePlanningActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OutletsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()

        val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun login() = SPUtils(app).putBoolean("user_login", true)

    /** 网点查询 as its callers open it: through its login-gated route. */
    private fun openOutlets(): RechargingSpotActivity {
        // ARouter is called without a context, so the intent it launches lands on the
        // application's started-activity queue rather than on an activity shadow.
        ARouter.getInstance().build("/card/RechargingSpotActivity").navigation()
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the lambda stores it the moment it
        // appears. A later call would yield the following intent or null.
        TestSupport.waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return Robolectric.buildActivity(RechargingSpotActivity::class.java, intent).setup().get()
    }

    /**
     * ViewPager keeps its page views in attachment order, not adapter order, so the page is found
     * by the station name it shows. first throws if no attached page shows that name.
     */
    private fun page(spot: RechargingSpotActivity, name: String): View {
        val pager = spot.findViewById<ViewPager>(R.id.viewSpotPager)
        // Both conditions are needed, because the adapter can report 3 pages before any page view
        // is attached.
        TestSupport.waitUntil { pager.adapter?.count == 3 && pager.childCount > 0 }
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { text(it, R.id.tv_station) == name }
    }

    @Test
    fun outletsOnMapAndPagerLeadToTransitPlans() {
        shadowOf(app).grantPermissions(*LOCATION)
        val spot = openOutlets()
        val first = page(spot, "火车站公交服务网点")
        assertEquals("3.9公里", text(first, R.id.tv_distance))
        // three outlets and the current position
        assertEquals(4, spot.findViewById<MapView>(R.id.spotSiteMapview).map.mapScreenMarkers.size)
        first.findViewById<View>(R.id.tv_goto).performClick()
        val plans = TestSupport.startNext(spot, RoutePlanningActivity::class.java).get()
        assertEquals("益阳市赫山区火车站广场东侧", text(plans.window.decorView, R.id.txtEndLocation))
        row(plans, R.id.recyRoute, 0) { text(it, R.id.routeBus).endsWith("路") }
    }

    @Test
    fun withoutLocationOutletsStillListAndLeadToWalkRouteAndNavigation() {
        val spot = openOutlets()
        val asked = shadowOf(spot).lastRequestedPermission
        // The request is answered with PERMISSION_DENIED (-1) for each of two permissions, under
        // the request code the activity used, so the activity's own denial handling runs.
        spot.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { -1 })
        page(spot, "步行街充值点").findViewById<View>(R.id.tv_goto).performClick()
        // the user allows location (in the settings) before the walk route asks again
        shadowOf(app).grantPermissions(*LOCATION)
        val walk = TestSupport.startNext(spot, WalkRouteActivity::class.java).get()
        assertEquals("步行路径", text(walk.window.decorView, R.id.navigationbar_text_title))
        // On this screen textTime carries the distance and textDistance the duration, as the
        // assertions below show. The distance is filled later, hence the wait.
        val distance = walk.findViewById<TextView>(R.id.textTime)
        TestSupport.waitUntil { distance.text.isNotEmpty() }
        assertEquals("702.9米", distance.text.toString())
        assertEquals("9分钟", text(walk.window.decorView, R.id.textDistance))
        assertEquals(2, walk.findViewById<MapView>(R.id.walkRouteMapView).map.mapScreenMarkers.size)

        walk.findViewById<View>(R.id.textNavi).performClick()
        val navi = TestSupport.startNext(walk, RouteNaviActivity::class.java).get()
        assertEquals(3, navi.intent.getIntExtra("type", 0))
        // AMapNavi is a per-application singleton, so its navi type is polled there rather than
        // read from the activity.
        TestSupport.waitUntil { AMapNavi.getInstance(app).naviType == NaviType.GPS }
    }

    @Test
    fun driveRouteLeavesOutTurnMarkers() {
        shadowOf(app).grantPermissions(*LOCATION)
        // The route screen is built directly, without the outlet list, from end coordinates and
        // type 2. The driving title, distance and duration are expected, with only two markers.
        val drive = Robolectric.buildActivity(WalkRouteActivity::class.java, Intent(app, WalkRouteActivity::class.java)
                .putExtra("endLatitude", 28.5872).putExtra("endLongitude", 112.3705).putExtra("type", 2)).setup().get()
        val distance = drive.findViewById<TextView>(R.id.textTime)
        TestSupport.waitUntil { distance.text.isNotEmpty() }
        assertEquals("驾车路径", text(drive.window.decorView, R.id.navigationbar_text_title))
        assertEquals("4.0公里", distance.text.toString())
        assertEquals("7分钟", text(drive.window.decorView, R.id.textDistance))
        assertEquals(2, drive.findViewById<MapView>(R.id.walkRouteMapView).map.mapScreenMarkers.size)
    }

    @Test
    fun tappingTheCurrentPositionMarkerKeepsTheOutlets() {
        shadowOf(app).grantPermissions(*LOCATION)
        val spot = openOutlets()
        page(spot, "火车站公交服务网点")
        val map = spot.findViewById<MapView>(R.id.spotSiteMapview)
        // The marker without an attached object is taken as the current position. first throws if
        // every marker carries one.
        val here = map.map.mapScreenMarkers.first { it.`object` == null }
        // A bounds made of that single point, with zero padding, centres the camera on the marker
        // before the map view is clicked.
        map.map.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(here.position).build(), 0))
        map.performClick()
        assertEquals(0, spot.findViewById<ViewPager>(R.id.viewSpotPager).currentItem)
    }
}
