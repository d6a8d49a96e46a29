/*
 * Shows one bus line on an AMap map for the chosen direction and keeps its vehicles moving from
 * live position pushes. Loading runs as a chain through the presenter. initView asks for the line
 * path, showLineLatlng stores it and asks for stations, showGetStationList draws path and stations
 * and asks for vehicles, and showCarData places vehicle markers and opens a bridged web page that
 * relays socket events. Each event either moves one vehicle marker or requests vehicle data again,
 * which rebuilds all markers and the bridge. The value "up" in isAbleSwitch selects up-direction
 * data at every step, and any other value selects down.
 */
package com.valdato.realtimebus.ui.simulationMap

import android.animation.ValueAnimator
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.apkfuns.logutils.LogUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.valdato.amaplibrary.utils.MapUtils
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.jslibrary.BridgeWebView
import com.valdato.jslibrary.CallBackFunction
import com.valdato.jslibrary.DefaultHandler
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.SimCarInfoBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.SimStationBean
import com.valdato.realtimebus.entity.SimStationListBean
import com.valdato.realtimebus.entity.SocketContent
import com.valdato.realtimebus.entity.SocketEntity
import com.valdato.realtimebus.entity.SokectDataBean
import com.valdato.realtimebus.entity.Token
import com.valdato.realtimebus.util.MyWebViewClient
import kotlin.math.atan2

class DigitalMapActivity : BaseActivity<DigitalMapContract.View, DigitalMapContract.Presenter>(), DigitalMapContract.View {
    private var mBaiduMap: AMap? = null
    private var mSputils: SPUtils? = null
    private var mUiSettings: UiSettings? = null
    private var mWebSokect: BridgeWebView? = null
    /**
     * Read from the intent and copied onto every loaded station before the overlay draws them.
     */
    private var mixSiteSort : Int = 0
    private var lineId: String? = ""
    /**
     * Only the exact string "up" selects upward data; null or any other value selects downward.
     */
    private var isAbleSwitch: String? = ""
    private var mCarInfoList: MutableList<SimCarInfoBean>? = java.util.ArrayList()
    private var mLineLatlng: MutableList<LatLng>? = java.util.ArrayList()
    private var mStationList: MutableList<SimStationListBean>? = ArrayList()
    private var mStartLatitude: Double? = 0.0
    private var mStartLongitude: Double? = 0.0
    /**
     * Every car icon created in showCarData is added here and recycled in onDestroy; reloads never
     * clear it, so it holds every icon made.
     */
    private var mBitmapList: MutableList<BitmapDescriptor>? = java.util.ArrayList()
    /**
     * Vehicle markers, each carrying its SimCarInfoBean in object so that socket updates can be
     * matched by deviceId.
     */
    private var mMarket: MutableList<Marker?> = java.util.ArrayList()
    /**
     * Station name markers from the overlay; empty until showGetStationList runs, then shown or
     * hidden by zoom.
     */
    private var stationMarkers: List<Marker?> = ArrayList()

    /**
     * Parses "lng,lat" points separated by ";" into map coordinates converted from GPS. Example:
     * "112.1,28.2;112.3,28.4" gives LatLng(28.2,112.1) then LatLng(28.4,112.3). A null path yields
     * an empty list, and a segment with fewer than two fields is skipped.
     */
    private fun clearData(linePath: String?): List<LatLng> {
        val latLngList = ArrayList<LatLng>()
        val lineList = linePath?.split(";")
        if (lineList?.isNotEmpty() == true) {
            for (line in lineList) {
                val path = line.split(",")
                if (path.size >= 2) {
                    // Latitude comes from the last field and longitude from the first, so any
                    // middle fields are ignored; a non-numeric field throws NumberFormatException.
                    val latLng = LatLng(path.last().toDouble(), path.first().toDouble())
                    val convertLatLng = MapUtils.conversionLatLng(latLng, this, CoordinateConverter.CoordType.GPS)
                    latLngList.add(convertLatLng)
                }
            }
        }
        return latLngList
    }

    /**
     * 获取旋转角度
     */
    private fun getRotate(curPos: LatLng?, nextPos: LatLng?): Float {
        if (curPos == null || nextPos == null) {
            return 0f
        }
        // atan2 of the longitude difference over the latitude difference gives a heading in
        // degrees from north toward east, between -180 and 180. Example: a target due east gives
        // 90, and one due south gives 180.
        return (atan2(nextPos.longitude - curPos.longitude, nextPos.latitude - curPos.latitude) / Math.PI * 180).toFloat()
    }

    private fun initViewMap() {
        mBaiduMap = (findViewById<MapView>(R.id.mv_diatalmap)).map
        //地图中心移动到已保存的经纬度位置
        if (RealTimeApp.getInstance().mLatLng != null) {
            mBaiduMap?.moveCamera(CameraUpdateFactory.newLatLng(RealTimeApp.getInstance().mLatLng))
        }
        //获取地图控件引用
        mUiSettings = mBaiduMap?.uiSettings
        //是否允许旋转手势
        mUiSettings?.isRotateGesturesEnabled = false
        //是否允许缩放手势
        mUiSettings?.isZoomGesturesEnabled = true
        //是否显示指南针
        mUiSettings?.isCompassEnabled = false
        //是否显示缩放按钮
        mUiSettings?.isZoomControlsEnabled = false

        mBaiduMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener{
            override fun onCameraChange(cameraPosition: CameraPosition?) {
                LogUtils.e(cameraPosition?.zoom.toString())
                // Elvis binds tighter than ">", so a null zoom counts as 0; station names are
                // visible only above zoom 16.
                if (cameraPosition?.zoom?: 0.0f > 16.0f){
                    for (marker in stationMarkers) {
                        marker?.isVisible = true
                    }
                }else{
                    for (marker in stationMarkers) {
                        marker?.isVisible = false
                    }
                }
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {

            }
        })
    }

    /**
     * 刷新小车位置
     */
    private fun moveLocationMarker(marker: Marker?, point: LatLng?){
        // Skips animating when there is no marker or the marker already sits at the target.
        if (marker == null || marker.position == point){
            return
        }
        /**获取要运动的方向*/
        val rotates = getRotate(marker?.position, point)
        /** 经纬度值估算器，实现两个点之间的运动动画属性动画类 */
        val animator = ValueAnimator.ofObject(PointEvaluator(), marker?.position, point)
        // The heading is computed once from the start position, so the icon keeps one angle for
        // the whole 500 ms move while each frame resets icon, rotation and position.
        animator.addUpdateListener { valueAnimator: ValueAnimator ->
            var curPosition = valueAnimator.animatedValue as? LatLng
            marker?.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dig_car))
            // Uses the same 360-minus form that showCarData applies to the reported direction; an
            // eastward heading of 90 sets 270.
            marker?.setRotateAngle(360-rotates)
            marker?.setPosition(curPosition)
        }
        /** 设置属性动画时长 */
        animator.duration = 500
        animator.start()
    }

    /**
     * 实时数据监控
     * @param lineId 线路Id
     * @param deviceIds 线路内所有设备Id组
     */
    private fun startWebSocket(lineId: String?, deviceIds: String?) {
        // Tearing down any earlier bridge keeps one web view and one set of handlers, since each
        // vehicle reload calls this again.
        stopSocket()
        val webView = BridgeWebView(applicationContext)
        mWebSokect = webView
        val defaultHandler = DefaultHandler()
        webView.setDefaultHandler(defaultHandler)
        mWebSokect?.webChromeClient = WebChromeClient()
        mWebSokect?.webViewClient = MyWebViewClient(mWebSokect)
        // The socket address, line id and comma-separated device ids are serialized to JSON and
        // handed to the page's functionInJs handler.
        var socket = SocketEntity("https://socket2.transit.example/pull_bus", lineId, deviceIds)
        webView.callHandler("functionInJs", JSON.toJSONString(socket)) {
            LogUtils.e(it)
        }
        webView.loadUrl("file:///android_asset/indexandroid.html")
        //注册接收JS消息的handler,需要跟js中的messagingIframe.registerHandler的data相对应
        mWebSokect?.registerHandler("planTravelChangedEvent2.5"){ data: String?, function: CallBackFunction? ->
            LogUtils.e("planTravelChangedEvent2.5" + " : " + data.toString())
            // A plan-change event refetches vehicle data, which reruns showCarData, destroys all
            // vehicle markers and restarts this bridge.
            mPresenter.getCarData(lineId)
        }
        mWebSokect?.registerHandler("gpsTravelEvent2.5"){ data: String?, function: CallBackFunction? ->
            LogUtils.e("gpsTravelEvent2.5" + " : " + data.toString())
            if (!StringUtils.isEmpty(data)) {
                // The payload is JSON whose content field is itself a JSON string, so it is parsed
                // twice: first into SokectDataBean, then content into SocketContent.
                val sokectDataBean = JSON.parseObject(data, SokectDataBean::class.java)
                if (sokectDataBean != null && !StringUtils.isEmpty(sokectDataBean.content)){
                    val socketContent = JSON.parseObject(sokectDataBean.content, SocketContent::class.java)
                    if (socketContent != null && mMarket.isNotEmpty()) {
                        // Matches by deviceId against the bean stored on each marker in
                        // showCarData; events for unknown devices are ignored.
                        val rootMarker = mMarket.firstOrNull { (it?.`object` as? SimCarInfoBean)?.deviceId == socketContent.deviceId }
                        if (rootMarker == null) {
                            return@registerHandler
                        }
                        // Pushed coordinates are converted from GPS like the line path before
                        // animating.
                        moveLocationMarker(rootMarker, MapUtils.conversionLatLng(LatLng(socketContent.latitude, socketContent.longitude), this, CoordinateConverter.CoordType.GPS))
                    }
                }
            }
        }
    }

    /**
     * 注销动态监控
     */
    private fun stopSocket(){
        // Does nothing when no bridge exists; clearing the field afterwards means a later call
        // from startWebSocket or onDestroy does not act twice.
        mWebSokect?.let {
            it.unregisterHandler("gpsTravelEvent2.5")
            it.unregisterHandler("planTravelChangedEvent2.5")
            it.removeAllViews()
            it.destroy()
        }
        mWebSokect = null
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The MapView gets onCreate with the saved state before initViewMap uses its map; the
        // other lifecycle overrides forward onPause, onResume and onDestroy.
        findViewById<MapView>(R.id.mv_diatalmap).onCreate(savedInstanceState)
        mSputils = SPUtils(this)//Preferences 预设
        findViewById<ImageView>(R.id.iv_near_back).setOnClickListener { finish() }
        initViewMap()
        lineId = intent.getStringExtra("LINEID")
        isAbleSwitch = intent.getStringExtra("ISABLESWITCH")
        mStartLatitude = intent.getDoubleExtra("LATITUDE", 0.0)
        mStartLongitude = intent.getDoubleExtra("LONGITUDE", 0.0)
        mixSiteSort = intent.getIntExtra("MIXSITESORT", 0)
        // A missing or zero extra falls back to fixed defaults; these coordinates are used only in
        // the station request.
        if (mStartLatitude ==  0.0) {
            mStartLatitude  = 28.539221
        }
        if (mStartLongitude == 0.0) {
            mStartLongitude = 112.387271
        }
        // Starts the load chain; everything else is drawn from presenter callbacks.
        mPresenter.getLineLatlng(lineId)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSocket()
        findViewById<MapView>(R.id.mv_diatalmap)?.onDestroy()
        try {
            // Recycles every icon made during the activity's life; any exception is printed and
            // ignored so destruction completes.
            if (!mBitmapList.isNullOrEmpty()) {
                for (bitmap in mBitmapList!!) {
                    bitmap.recycle()
                }
            }
        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mv_diatalmap).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mv_diatalmap).onResume()
    }

    /**
     * Empty: token results are not used by this screen.
     */
    override fun onSuccessToken(authToken: Token?, lineIds: String?, devicesIds: String?) {
    }

    override fun showCarData(upOrDownCarList: List<SimCarInfoBean>?) {
        // A null or empty list leaves the previous markers and bridge untouched.
        if (!upOrDownCarList.isNullOrEmpty()){
            mCarInfoList?.clear()
            // Up keeps vehicles with upDown 1; anything else keeps upDown 2.
            if (isAbleSwitch == "up"){
                mCarInfoList?.addAll(upOrDownCarList.filter { it.upDown == 1})
            }else{
                mCarInfoList?.addAll(upOrDownCarList.filter { it.upDown == 2})
            }
            // 清除上一次的车辆标记
            if (mMarket.isNotEmpty()){
                for (marker in mMarket) {
                    marker?.destroy()
                }
                mMarket.clear()
            }
            if (!mCarInfoList.isNullOrEmpty()) {
                mCarInfoList?.forEach{
                    val carIcon = BitmapDescriptorFactory
                            .fromResource(R.mipmap.icon_dig_car)
                    mBitmapList?.add(carIcon)
                    // Markers are centred on the vehicle and rotated by 360 minus its reported
                    // direction, as moveLocationMarker does.
                    val options = MarkerOptions().position(LatLng(it.latitude, it.longitude)).setGps(true)
                            .rotateAngle(360-it.direction).icon(carIcon).anchor(0.5f, 0.5f).infoWindowEnable(false).zIndex(30f)
                    val marker: Marker? = mBaiduMap?.addMarker(options)
                    marker?.`object` = it
                    mMarket.add(marker)
                }
            }
            // 连接实时状态
            var deviceIds:StringBuffer = StringBuffer()
            mCarInfoList?.forEach{
                deviceIds.append(it.deviceId + ",")
            }
            // Example: ids "A" and "B" build "A,B,", and cutting at lastIndex drops the trailing
            // comma to give "A,B". With no matching vehicles no bridge is started, and any earlier
            // one keeps running.
            if (!deviceIds.isBlank())
                startWebSocket(lineId, deviceIds.substring(0, deviceIds.lastIndex))
        }
    }

    override fun showGetStationList(simStation: SimStationBean?) {
        // A null bean keeps the previous station list, but the overlay is still drawn and vehicles
        // still requested.
        if (simStation != null){
            mStationList?.clear()
            if (isAbleSwitch == "up"){
                mStationList?.addAll(simStation.upSiteList)
            }else{
                mStationList?.addAll(simStation.downSiteList)
            }
        }
        mStationList?.forEach {
            it?.mixSiteSort = mixSiteSort
        }
        // 绘制站点
        val busMapOverlay = BusSiteLineOverlay(this, mBaiduMap, mLineLatlng, mStationList)
        busMapOverlay.addToMap()
        busMapOverlay.zoomToSpan()
        this.stationMarkers = busMapOverlay.mBusStationNameMarks
        // 绘制线路完成，绘制设备
        mPresenter.getCarData(lineId)
    }

    override fun showLineLatlng(simLineLatlng: SimLineLatlngBean?) {
        // A null bean keeps the previous path and still moves on to the station request.
        if (simLineLatlng != null){
            mLineLatlng?.clear()
            if (isAbleSwitch == "up") {
                if (!StringUtils.isEmpty(simLineLatlng.lineUpPath)) {
                    mLineLatlng?.addAll(clearData(simLineLatlng.lineUpPath));
                }
            } else {
                if (!StringUtils.isEmpty(simLineLatlng.lineDownPath)) {
                    mLineLatlng?.addAll(clearData(simLineLatlng.lineDownPath));
                }
            }
        }
        // 获取站点信息
        mPresenter.getStationList(lineId, mStartLongitude.toString(), mStartLatitude.toString())
    }

    override var mPresenter: DigitalMapContract.Presenter = DigitalMapPresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_digitalmap
    }


    override fun getStatusBar(): Int {
        return 3
    }

}
