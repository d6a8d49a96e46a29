/*
 * Shows a walking or driving route from the device's current position to a destination given in
 * the launching intent, with its distance and duration and a button that opens navigation.
 * initView reads the route type and end coordinates, and initMap makes the activity the map's
 * location source. The map then calls activate, which asks for location permission and, once it is
 * granted, starts a LocationService that feeds locationListener. Each successful fix moves the
 * blue dot, stores centerPointLatlng and starts an asynchronous route search, whose result
 * routeSearchListener draws and uses to wire the navigation button. stopLocation is shared by the
 * permission grant, deactivate and onDestroy so that at most one LocationService stays registered.
 */
package com.valdato.realtimebus.ui.nearsite

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.apkfuns.logutils.LogUtils
import com.valdato.amaplibrary.LocationService
import com.valdato.amaplibrary.overlay.DrivingRouteOverlay
import com.valdato.amaplibrary.overlay.WalkRouteOverlay
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.zyq.easypermission.EasyPermission
import com.zyq.easypermission.EasyPermissionResult
import com.zyq.easypermission.bean.PermissionAlertInfo

class WalkRouteActivity: BaseActivity<MainContract.View, MainContract.Presenter>(), MainContract.View, LocationSource {
    /**
     * The presenter is created eagerly here; nothing shown in this activity calls it.
     */
    override var mPresenter: MainContract.Presenter = MainPresenter()
    private var walkRouteOverlay: WalkRouteOverlay? = null
    private var drivingRouteOverlay: DrivingRouteOverlay? = null
    private var mRouteSearch: RouteSearch? = null
    /**
     * Holds the last non-empty walking result so its start and target positions can be passed to
     * the overlay.
     */
    private var mWalkRouteResult: WalkRouteResult? = null
    private var aMap: AMap? = null
    private var mLocationListener: LocationSource.OnLocationChangedListener?=null
    /**
     * Written on every successful fix. The navigation click handlers read it with !!, but those
     * handlers are only installed by route callbacks, and route searches only start after this is
     * set.
     */
    private var centerPointLatlng:LatLonPoint? = null
    /**
     * Both end coordinates fall back to 0.0 when the intent lacks the extras.
     */
    private var endLatitude : Double = 0.0
    private var endLongitude : Double = 0.0
    private var mSPUtils: SPUtils? = null
    private var locationService: LocationService? = null
    /**
     * Picks the title, the query kind and the overlay style, and is forwarded to the navigation
     * screen.
     */
    private var type:Int = ROUTE_TYPE_WALK
    companion object {
        const val ROUTE_TYPE_DRIVE = 2
        const val ROUTE_TYPE_WALK = 3
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_walkroute
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        mSPUtils = SPUtils(this)
        // The MapView must receive savedInstanceState before initMap reads its map.
        findViewById<MapView>(R.id.walkRouteMapView).onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        type = intent.getIntExtra("type", ROUTE_TYPE_WALK)
        // A type other than the two constants leaves the title unchanged, and searchRouteResult
        // will issue no query for it.
        when (type) {
            ROUTE_TYPE_DRIVE -> {
                findViewById<TextView>(R.id.navigationbar_text_title).text = "驾车路径"
            }
            ROUTE_TYPE_WALK -> {
                findViewById<TextView>(R.id.navigationbar_text_title).text = "步行路径"
            }
        }
        endLatitude = intent.getDoubleExtra("endLatitude", 0.0)
        endLongitude = intent.getDoubleExtra("endLongitude", 0.0)

        initMap()

    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        // The null check makes initMap idempotent, so map settings and the location source are
        // applied once.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.walkRouteMapView).map
            // Starts the camera at the last position cached in the application object, if there is
            // one, before any fix arrives.
            if (RealTimeApp.getInstance().mLatLng != null) {
                aMap?.moveCamera(CameraUpdateFactory.newLatLng(RealTimeApp.getInstance().mLatLng))
            }
            // Together with isMyLocationEnabled below, this makes the map call activate and
            // deactivate on this activity.
            aMap?.setLocationSource(this)// 设置定位资源
            aMap?.uiSettings?.isZoomControlsEnabled = false
            aMap?.uiSettings?.isMyLocationButtonEnabled = true//显示默认定位按钮
            aMap?.isMyLocationEnabled = true// 显示定位蓝点
            aMap?.uiSettings?.isTiltGesturesEnabled = false//禁止倾斜地图手势
        }
    }

    /**
     * Fixes are ignored once deactivate or onDestroy has cleared mLocationListener; errorCode 0
     * means the fix succeeded.
     */
    private val locationListener = AMapLocationListener { location ->
        if (null != location && null != mLocationListener) {
            if (location.errorCode == 0) {
                mLocationListener?.onLocationChanged(location)// 显示系统小蓝点
                centerPointLatlng = LatLonPoint(location.latitude, location.longitude)
                // A new route search runs on every successful fix, so the drawn route follows the
                // device's movement.
                searchRouteResult(type, centerPointLatlng, LatLonPoint(endLatitude, endLongitude))
            } else {
                showError("定位失败：无法获取您的当前位置")
                LogUtils.e("定位失败")
                LogUtils.e("错误码:" + location.errorCode)
                LogUtils.e("错误信息:" + location.errorInfo)
                LogUtils.e("错误描述:" + location.locationDetail)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun queryLocationData(){
        // Only the grant callback is overridden, so a denial starts no location updates and leaves
        // the map without a route.
        EasyPermission.build()
                .mRequestCode(RC_CODE_PERMISSION)
                .mPerms(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .setAutoOpenAppDetails(false)
                .mAlertInfo(PermissionAlertInfo("定位权限使用说明","为确保你能使用导航服务，需要申请你的手机定位权限。允许后，你可以随时通过手机系统设置对权限进行管理。"))
                .mResult(object : EasyPermissionResult() {
                    override fun onPermissionsAccess(requestCode: Int) {
                        super.onPermissionsAccess(requestCode)
                        // Stopping any earlier service first keeps a repeated grant from leaving
                        // two services sending fixes to the same listener.
                        stopLocation()
                        val locationService = LocationService(this@WalkRouteActivity,true)
                        this@WalkRouteActivity.locationService = locationService
                        locationService.setLocationOption(locationService.defaultLocationClientOption)// 获取缺省的参数配置
                        locationService.registerListener(locationListener)
                        locationService.start()// 开始定位
                    }

                })
                .requestPermission()
    }

    /**
     * Builds a fresh RouteSearch on each call. If the constructor throws, mRouteSearch keeps its
     * previous value, which may be null, and the safe calls below then query through that or do
     * nothing.
     */
    private fun searchRouteResult(routeType: Int, mStartPoint: LatLonPoint?, mEndPoint: LatLonPoint?) {
        try {
            mRouteSearch = RouteSearch(this)
            mRouteSearch?.setRouteSearchListener(routeSearchListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        when(routeType) {
            ROUTE_TYPE_DRIVE -> {
                // The drive query passes no pass-through points and no avoid areas, and an empty
                // avoid-road string.
                val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
                mRouteSearch?.calculateDriveRouteAsyn(query)//异步路径规划驾车模式查询
            }
            ROUTE_TYPE_WALK -> {
                val query = RouteSearch.WalkRouteQuery(fromAndTo)
                mRouteSearch?.calculateWalkRouteAsyn(query) //异步路径规划步行模式查询
            }
        }
    }

    /**
     * 路径规划搜索监听
     */
    private val routeSearchListener = object : RouteSearch.OnRouteSearchListener {
        override fun onBusRouteSearched(mDriveRouteResult: BusRouteResult?, errorCode: Int) {}

        @SuppressLint("SetTextI18n", "CheckResult")
        override fun onWalkRouteSearched(mWalkRouteResult: WalkRouteResult?, errorCode: Int) {
            // Clears every overlay before checking the result, so a failed or empty search leaves
            // the map without a route. 1000 is the AMap success code.
            aMap!!.clear()//清理地图上的所有覆盖物
            if (errorCode == 1000) {
                // Only the first path is used.
                if (mWalkRouteResult?.paths != null && mWalkRouteResult.paths?.size!! > 0) {
                    this@WalkRouteActivity.mWalkRouteResult = mWalkRouteResult
                    val walkPath = this@WalkRouteActivity.mWalkRouteResult?.paths?.get(0)
                    // distance is in metres. For example, 1530 gives "1.5公里", while 800 gives
                    // "800.0米"; exactly 1000 stays in metres.
                    findViewById<TextView>(R.id.textTime).text = if (walkPath?.distance!! > 1000) {
                        "${String.format("%.1f", walkPath.distance.div(1000))}公里"
                    } else {
                        "${String.format("%.1f", walkPath.distance)}米"
                    }
                    // duration is in seconds. For example, 45 gives "45秒", 600 gives "10分钟", and
                    // 3600 is still inside the range and gives "60分钟". 5430 gives 1 hour and 5430
                    // % 3600 / 60 = 30, so "1小时30分钟".
                    findViewById<TextView>(R.id.textDistance).text = when {
                        walkPath.duration < 60 ->                                // 秒
                            "${walkPath.duration}秒"
                        walkPath.duration in 60..3600 ->                             // 分钟
                            "${walkPath.duration.toInt().div(60)}分钟"
                        else ->                                                     // 小时
                            "${walkPath.duration.toInt().div(3600)}小时${walkPath.duration.toInt().rem(3600).div(60)}分钟"
                    }
                    // Removes the previous overlay's own objects as well, in case it holds
                    // references that outlive the clear above.
                    if (walkRouteOverlay != null) walkRouteOverlay?.removeFromMap()
                    walkRouteOverlay = WalkRouteOverlay(this@WalkRouteActivity, aMap, walkPath, this@WalkRouteActivity.mWalkRouteResult?.startPos, this@WalkRouteActivity.mWalkRouteResult?.targetPos)
                    walkRouteOverlay?.addToMap()
                    walkRouteOverlay?.zoomToSpan()
                    // Re-registering replaces the previous listener, so the button always
                    // navigates from the latest fix to the intent's destination.
                    findViewById<TextView>(R.id.textNavi).setOnClickListener {
                        startAMapNavi(NaviLatLng(centerPointLatlng!!.latitude,centerPointLatlng!!.longitude), NaviLatLng(endLatitude,endLongitude))
                    }
                }
            }
        }

        @SuppressLint("CheckResult")
        override fun onDriveRouteSearched(mDriveRouteResult: DriveRouteResult?, errorCode: Int) {
            this@WalkRouteActivity.aMap?.clear()//清理地图上的所有覆盖物
            if (errorCode == 1000) {
                if (mDriveRouteResult?.paths != null && mDriveRouteResult.paths?.size!! > 0) {
                    // Returns early if the first path is null even though the list is non-empty.
                    val drivePath = mDriveRouteResult.paths?.get(0) ?: return
                    findViewById<TextView>(R.id.textTime).text = if (drivePath.distance > 1000) {
                        "${String.format("%.1f", drivePath.distance.div(1000))}公里"
                    } else {
                        "${String.format("%.1f", drivePath.distance)}米"
                    }
                    findViewById<TextView>(R.id.textDistance).text = when {
                        drivePath.duration < 60 ->                                // 秒
                            "${drivePath.duration}秒"
                        drivePath.duration in 60..3600 ->                             // 分钟
                            "${drivePath.duration.toInt().div(60)}分钟"
                        else ->                                                     // 小时
                            "${drivePath.duration.toInt().div(3600)}小时${drivePath.duration.toInt().rem(3600).div(60)}分钟"
                    }
                    if (drivingRouteOverlay != null) drivingRouteOverlay?.removeFromMap()
                    drivingRouteOverlay = DrivingRouteOverlay(this@WalkRouteActivity, aMap, drivePath, mDriveRouteResult.startPos, mDriveRouteResult.targetPos, null)
                    // Turn nodes are hidden, and the line is coloured by segment.
                    drivingRouteOverlay?.setNodeIconVisibility(false)//隐藏转弯的节点
                    drivingRouteOverlay?.setIsColorfulline(true)//用颜色展示交通拥堵情况
                    drivingRouteOverlay?.addToMap()
                    drivingRouteOverlay?.zoomToSpan()
                    findViewById<TextView>(R.id.textNavi).setOnClickListener {
                        startAMapNavi(NaviLatLng(centerPointLatlng!!.latitude,centerPointLatlng!!.longitude), NaviLatLng(endLatitude,endLongitude))
                    }
                }
            }
        }

        override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}
    }

    // 启动高德导航
    private fun startAMapNavi(start: NaviLatLng, end: NaviLatLng){
        // Sends the start, the end and the current route type to RouteNaviActivity, along with a
        // gps flag set to true.
        val intent = Intent(this, RouteNaviActivity::class.java)
        intent.putExtra("gps", true)
        intent.putExtra("start", start)
        intent.putExtra("end", end)
        intent.putExtra("type",type)
        startActivity(intent)
    }

    /**
     * Called by the map after setLocationSource and isMyLocationEnabled. The listener is kept for
     * forwarding fixes, then permission is requested, and the permission grant starts location
     * updates.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mLocationListener = listener
        queryLocationData()
    }

    /**
     * Stops updates and clears the listener so that late fixes are dropped.
     */
    override fun deactivate() {
        stopLocation()
        mLocationListener = null
    }

    /**
     * Safe to call repeatedly: with no service it does nothing, and afterwards locationService is
     * null.
     */
    private fun stopLocation() {
        locationService?.unregisterListener(locationListener)
        locationService?.stop()
        locationService = null
    }

    override fun onResume() {
        super.onResume()
        // The MapView does not follow the activity lifecycle by itself, so each lifecycle callback
        // is forwarded to it.
        findViewById<MapView>(R.id.walkRouteMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.walkRouteMapView).onPause()
    }

    override fun onDestroy() {
        // Location is stopped and the listener cleared before the MapView is destroyed, so no fix
        // reaches a destroyed map. super.onDestroy runs last.
        stopLocation()
        mLocationListener = null
        findViewById<MapView>(R.id.walkRouteMapView).onDestroy()
        super.onDestroy()
    }
}
