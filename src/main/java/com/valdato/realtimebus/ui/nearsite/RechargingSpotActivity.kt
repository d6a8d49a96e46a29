/*
 * Shows a list of spots both as markers on a map and as swipeable pages, with the two kept in
 * step. initView prepares the map and asks for location permission. If permission is granted, a
 * location fix places the user's marker and then runs the presenter query. If it is denied, the
 * query runs with no position at all. A spot list handed to callRespsData rebuilds every page and
 * marker. Marker taps and page swipes then drive each other through one shared index. A page's go
 * button opens transit route planning inside 益阳市 and a walking route screen elsewhere. The MapView
 * lifecycle is forwarded from the activity.
 */
package com.valdato.realtimebus.ui.nearsite

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.apkfuns.logutils.LogUtils
import com.valdato.amaplibrary.LocationService
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.LocationStation
import com.valdato.realtimebus.entity.RechargingSpot
import com.valdato.realtimebus.ui.home.mine.MineFragment.MyPageTransform
import com.valdato.realtimebus.ui.routeplanning.RoutePlanningActivity
import com.zyq.easypermission.EasyPermission
import com.zyq.easypermission.EasyPermissionResult
import com.zyq.easypermission.bean.PermissionAlertInfo

/**
 * The ARouter annotation registers this activity under that path, so other screens can open it by
 * path instead of by class.
 */
@Route(path = "/card/RechargingSpotActivity")
class RechargingSpotActivity : BaseActivity<RechargingSpotContract.View, RechargingSpotContract.Presenter>(),
    RechargingSpotContract.View {
    override var mPresenter: RechargingSpotContract.Presenter = RechargingSpotPresenter()
    /**
     * Stays null until initMap runs, which is why every map call below goes through a safe call.
     */
    private var mMap: AMap? = null
    private var mLocationListener: LocationSource.OnLocationChangedListener? = null
    private var mSPUtils: SPUtils? = null
    /**
     * Filled only by a successful location fix. While it is still empty, the go button takes the
     * non-益阳市 branch.
     */
    private var mCity: String? = ""
    /**
     * Used as the start station name when transit route planning is requested.
     */
    private var mAddress: String? = ""
    /**
     * Holds the spot markers currently on the map, index-aligned with mRechargingSpotList and with
     * the pager pages. onPageSelected relies on that alignment to restyle marker i for page i.
     */
    private val mAddMarkerList: MutableList<Marker>? = ArrayList()

    /**
     * Holds the latest non-empty result. Marker taps map a spot back to its page through indexOf
     * on this list.
     */
    private val mRechargingSpotList: MutableList<RechargingSpot>? = ArrayList()

    override fun getContentLayoutId(): Int = R.layout.activity_rechargingspot

    override fun getStatusBar(): Int = 0

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).text = "网点查询"
        mSPUtils = SPUtils(this)
        // The MapView must receive onCreate with the saved state before initMap reads its map. The
        // other lifecycle calls are forwarded further down.
        findViewById<MapView>(R.id.spotSiteMapview).onCreate(savedInstanceState)
        // Has to run before the marker click listener is set, because mMap is null until then and
        // the safe call would silently skip registration.
        initMap()
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        mMap?.setOnMarkerClickListener { marker -> //点击marker时同步滑动viewpager
            val mObject = marker.`object` as? RechargingSpot ?: return@setOnMarkerClickListener false
            // Returning true after moving the pager consumes the click.
            findViewById<ViewPager>(R.id.viewSpotPager).currentItem = mRechargingSpotList!!.indexOf(mObject)
            true
        }
        // Runs last, because the location callback it may trigger adds markers to the map that
        // initMap has just obtained.
        querySiteData()
    }

    /**
     * 获取当前经纬度
     */
    private var centerPointLatlng: LatLng? = null
    /**
     * Receives fixes from the LocationService started in onPermissionsAccess.
     */
    private val locationListener = AMapLocationListener { location ->
        if (null != location) {
            // Only error code 0 counts as a usable fix. Other codes are just logged, so no query
            // is issued and no spots appear from that fix.
            if (location.errorCode == 0) {
                // Distances and route starts all measure from this point. It stays null if
                // permission is denied or no fix succeeds.
                centerPointLatlng = LatLng(location.latitude, location.longitude)
                mCity = location.city
                mAddress = location.address

                val markerOption = MarkerOptions()
                    .position(centerPointLatlng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_current_station))
                // This marker is not stored in mAddMarkerList, so rebuilding the spot markers
                // leaves it on the map.
                mMap?.addMarker(markerOption)
                // Uses the same query argument as the permission-denied path, so only the
                // available position differs between the two paths.
                mPresenter.queryNetworkSite("430000,430900")
            } else {
                LogUtils.e("定位失败")
                LogUtils.e("错误码:" + location.errorCode)
                LogUtils.e("错误信息:" + location.errorInfo)
                LogUtils.e("错误描述:" + location.locationDetail)
            }
        }
    }

    /**
     * 根据多个点的经纬度来构造地图的显示范围
     */
    private fun getLatLngBounds(coordin: List<LatLng>?): LatLngBounds {
        val b = LatLngBounds.builder()
        // A null list skips the loop and returns the builder with nothing included.
        if (coordin == null) {
            return b.build()
        }
        // Each included point widens the box. Points at latitude 28.5 and 28.6 give a box whose
        // latitude span covers both.
        for (latLng in coordin) {
            b.include(latLng)
        }
        return b.build()
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // The guard means repeated calls reuse the same map and do not reapply the camera or UI
        // settings.
        if (mMap == null) {
            mMap = findViewById<MapView>(R.id.spotSiteMapview).map
            // Centers on the app-wide last known position, if one exists, before any fresh fix or
            // spot bounds move the camera.
            if (RealTimeApp.getInstance().mLatLng != null) {
                mMap?.moveCamera(CameraUpdateFactory.newLatLng(RealTimeApp.getInstance().mLatLng))
            }
            mMap?.uiSettings.apply {
                // 手势缩放以地图中心点为中心
                this?.isGestureScaleByMapCenter = true
                // Hides the zoom buttons, leaving gestures as the only way to zoom.
                this?.isZoomControlsEnabled = false
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun querySiteData() {
        // Asks for both coarse and fine location. The result object below decides whether the
        // query runs with or without a current position.
        EasyPermission.build()
            .mRequestCode(RC_CODE_PERMISSION)
            .mPerms(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .setAutoOpenAppDetails(false)
            .mAlertInfo(
                PermissionAlertInfo(
                    "定位权限使用说明",
                    "为确保你能使用当前位置的附近的站点、线路信息等服务，需要申请你的手机定位权限。允许后，你可以随时通过手机系统设置对权限进行管理。"
                )
            )
            .mResult(object : EasyPermissionResult() {

                // On grant, a new LocationService is configured and started. Its fixes arrive in
                // locationListener, which then issues the query. No reference to the service is
                // kept in this class.
                override fun onPermissionsAccess(requestCode: Int) {
                    super.onPermissionsAccess(requestCode)
                    LocationService(this@RechargingSpotActivity, true).run {
                        setLocationOption(defaultLocationClientOption)
                        registerListener(locationListener)
                        start()
                    }
                }

                // On denial the query runs at once. centerPointLatlng stays null, so every page
                // shows a blank distance.
                override fun onPermissionsDismiss(requestCode: Int, permissions: MutableList<String>) {
                    super.onPermissionsDismiss(requestCode, permissions)
                    mPresenter.queryNetworkSite("430000,430900")
                }

                override fun onDismissAsk(requestCode: Int, permissions: MutableList<String>): Boolean {
                    return super.onDismissAsk(requestCode, permissions)
                }

                override fun openAppDetails() {
                    super.openAppDetails()
                }
            })
            .requestPermission()
    }

    /**************************  RechargingSpotContract 网点查询   */

    override fun callRespsData(mRecSpotList: MutableList<RechargingSpot>?) {
        // A null or empty result leaves the previous list, pages and markers untouched.
        mRecSpotList?.let {
            if (it.isNotEmpty()) {
                // Clearing before adding keeps the list equal to the latest result, which the
                // marker click lookup depends on.
                mRechargingSpotList?.clear()
                mRechargingSpotList?.addAll(it)
                createViewPagerData(mRechargingSpotList)
            }
        }
    }

    /**
     * For each spot i, builds page i with name, distance and go button, then marker i, so page,
     * marker and spot share one index. It finally installs the pager adapter and the page
     * listener.
     */
    override fun createViewPagerData(spots: List<RechargingSpot>?) {
        val beans = ArrayList<View>()
        val options = ArrayList<MarkerOptions>()
        spots?.apply {
            for (i in indices) {
                val view = View.inflate(this@RechargingSpotActivity, R.layout.layout_rechargingspot_item, null)
                val tv_station = view.findViewById<TextView>(R.id.tv_station)
                val tv_distance = view.findViewById<TextView>(R.id.tv_distance)
                val tv_goto = view.findViewById<TextView>(R.id.tv_goto)

                tv_station.text = StringUtils.isEmptyStr(spots[i].websiteName, "")

                // Spot coordinates are treated as GPS and converted to the map's coordinate system
                // before measuring against the fix.
                val converter = CoordinateConverter(this@RechargingSpotActivity).from(CoordinateConverter.CoordType.GPS)
                val destPoint = LatLng(spots[i].latitude, spots[i].longitude)
                val lng = converter.coord(destPoint).convert()
                val dis = AMapUtils.calculateLineDistance(centerPointLatlng, lng)
                var distance = ""
                // A spot 2345.6 m away shows "2.3公里", and one 850 m away shows "850.0米". Exactly
                // 1000 m is not greater than 1000, so it shows "1000.0米".
                distance = if (centerPointLatlng == null) ""
                else if (dis > 1000)
                    String.format("%.1f", dis / 1000) + "公里"
                else
                    String.format("%.1f", dis) + "米"
                tv_distance.text = distance

                // The destination is converted again at tap time, the same way as for the distance
                // text.
                tv_goto.setOnClickListener {
                    val converter = CoordinateConverter(this@RechargingSpotActivity).from(CoordinateConverter.CoordType.GPS)
                    val destPoint = LatLng(spots[i].latitude, spots[i].longitude)
                    val lng = converter.coord(destPoint).convert()
                    // In 益阳市, a transit search must succeed before route planning opens.
                    // Elsewhere, a walking route screen opens directly.
                    if (mCity == "益阳市") {
                        val startStation = LocationStation()
                        startStation.stationName = mAddress
                        startStation.city = mCity
                        startStation.latitude = centerPointLatlng!!.latitude
                        startStation.longitude = centerPointLatlng!!.longitude

                        val endStation = LocationStation()
                        endStation.stationName = spots[i].websiteAddr
                        endStation.latitude = lng.latitude
                        endStation.longitude = lng.longitude
                        endStation.city = "益阳市"
                        try {
                            val mRouteSearch = RouteSearch(this@RechargingSpotActivity)
                            mRouteSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
                                override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) {
                                    // 1000 is the AMap services success code. The planning screen
                                    // opens only if at least one transit path came back; otherwise
                                    // the tap has no visible effect.
                                    if (rCode == 1000) {
                                        if (result?.paths != null && result.paths.size > 0) {
                                            val intent = Intent(this@RechargingSpotActivity, RoutePlanningActivity::class.java)
                                            intent.putExtra("startPoint", startStation)
                                            intent.putExtra("endPoint", endStation)
                                            startActivity(intent)
                                        }
                                    }
                                }

                                override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, i: Int) {
                                }

                                override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, i: Int) {
                                }

                                override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, i: Int) {
                                }
                            })

                            val fromAndTo = RouteSearch.FromAndTo(
                                LatLonPoint(centerPointLatlng!!.latitude, centerPointLatlng!!.longitude),
                                LatLonPoint(lng.latitude, lng.longitude)
                            )
                            // The city name limits the transit search to 益阳市, matching the city
                            // set on both stations.
                            val query = RouteSearch.BusRouteQuery(fromAndTo, 0, "益阳市", 0)
                            // The search is asynchronous, and its result arrives in
                            // onBusRouteSearched above.
                            mRouteSearch.calculateBusRouteAsyn(query)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // The straight-line distance picks the extra "type" for WalkRouteActivity.
                        // For example, 2500 m sends 2, and 1500 m or exactly 2000 m sends 3.
                        val dis = AMapUtils.calculateLineDistance(lng, centerPointLatlng)
                        if (dis > 2000) {
                            val intent = Intent(this@RechargingSpotActivity, WalkRouteActivity::class.java)
                            intent.putExtra("endLatitude", lng.latitude)
                            intent.putExtra("endLongitude", lng.longitude)
                            intent.putExtra("type", 2)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@RechargingSpotActivity, WalkRouteActivity::class.java)
                            intent.putExtra("endLatitude", lng.latitude)
                            intent.putExtra("endLongitude", lng.longitude)
                            intent.putExtra("type", 3)
                            startActivity(intent)
                        }
                    }

                }

                beans.add(view)
            }
            // Removes the previous spot markers first, so a second result does not stack markers
            // on top of the old ones.
            mAddMarkerList?.forEach { it.remove() }
            mAddMarkerList?.clear()
            if (spots.isNotEmpty()) {
                val coordin = ArrayList<LatLng>()
                spots.forEach {
                    val info_contents = View.inflate(applicationContext, R.layout.layout_map_infocontents, null)
                    val snippet = info_contents.findViewById<TextView>(R.id.snippet)
                    val bg_contents = info_contents.findViewById<LinearLayout>(R.id.bg_contents)
                    snippet.text = it.websiteName
                    // The first spot starts highlighted, matching page 0, which the pager shows
                    // first.
                    if (spots.indexOf(it) == 0) {
                        bg_contents.setBackgroundResource(R.drawable.icon_line_blue)
                        snippet.setTextColor(Color.parseColor("#FFFFFF"))
                    } else {
                        bg_contents.setBackgroundResource(R.drawable.icon_line)
                        snippet.setTextColor(Color.parseColor("#007EFD"))
                    }
                    val latLng = LatLng(it.latitude, it.longitude)
                    coordin.add(latLng)
                    LogUtils.e(it.websiteName + " : " + latLng)
                    // setGps(true) lets the map convert these raw GPS coordinates itself, unlike
                    // the distance code, which converts them by hand.
                    val markerOption = MarkerOptions()
                        .setGps(true)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(info_contents))
                    options.add(markerOption)
                    //添加Marker覆盖物
                    val marker = mMap?.addMarker(markerOption)
                    marker?.apply {
                        // Tags the marker with its spot, so the click listener can find the
                        // matching page.
                        `object` = it
                        mAddMarkerList?.add(this)
                    }
                }

                // 当前位置也纳入显示范围
                centerPointLatlng?.let {
                    // Adds the user's position to the bounds, so both the user and every spot fit
                    // in view.
                    coordin.add(it)
                }
                // 200 is the padding in pixels kept between the bounds and the map edge.
                mMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(coordin), 200))
            }

            findViewById<ViewPager>(R.id.viewSpotPager).setPageTransformer(true, MyPageTransform())
            findViewById<ViewPager>(R.id.viewSpotPager).adapter = NearbySitePagerAdapter(beans)
            // Swiping pages is how the highlighted marker follows the pager.
            findViewById<ViewPager>(R.id.viewSpotPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Builds a fresh icon for every marker: the selected index gets the blue style and
                // all others the plain style.
                override fun onPageSelected(position: Int) {
                    for (i in mAddMarkerList!!.indices) {
                        val info_contents = View.inflate(applicationContext, R.layout.layout_map_infocontents, null)
                        val snippet = info_contents.findViewById<TextView>(R.id.snippet)
                        val bg_contents = info_contents.findViewById<LinearLayout>(R.id.bg_contents)
                        // Indexing spots by the marker index holds only while mAddMarkerList and
                        // spots stay in the same order and length.
                        snippet.text = spots[i].websiteName
                        if (position == i) {
                            bg_contents.setBackgroundResource(R.drawable.icon_line_blue)
                            snippet.setTextColor(Color.parseColor("#FFFFFF"))
                            mAddMarkerList[i].setIcon(BitmapDescriptorFactory.fromView(info_contents))
                        } else {
                            bg_contents.setBackgroundResource(R.drawable.icon_line)
                            snippet.setTextColor(Color.parseColor("#007EFD"))
                            mAddMarkerList[i].setIcon(BitmapDescriptorFactory.fromView(info_contents))
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }
    }

    /**************************  RechargingSpotContract 网点查询  End */

    /**************************  Activity  */

    override fun onDestroy() {
        super.onDestroy()
        // Clears overlays before the MapView itself is destroyed.
        if (findViewById<MapView>(R.id.spotSiteMapview) != null) {
            mMap?.clear()
            findViewById<MapView>(R.id.spotSiteMapview).onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwarded so the MapView pauses together with the activity.
        findViewById<MapView>(R.id.spotSiteMapview).onPause()
    }

    override fun onResume() {
        super.onResume()
        // Forwarded so the MapView resumes rendering together with the activity.
        findViewById<MapView>(R.id.spotSiteMapview).onResume()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView store its own state into the same bundle that initView later passes
        // back to onCreate.
        findViewById<MapView>(R.id.spotSiteMapview).onSaveInstanceState(outState)
    }

    /**************************  Activity  End */
}
