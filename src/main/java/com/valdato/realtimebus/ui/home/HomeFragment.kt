/*
 * Drives a home screen: a fixed map of nearby stops, a list of either nearby or saved bus lines, a
 * rotating bulletin banner, weather, and an optional feed ad. Requests go out through mPresenter
 * and come back through the HomeContract.View callbacks (showCollect, showNearSite,
 * showNearStation, showButtelin, showWeather), which refill the shared lists that the adapter, the
 * map click and the banner click read. The nearby tab asks for location permission, takes one fix
 * through mListener, then queries lines and stations around mStartLatitude/mStartLongitude. The
 * saved tab is selected at start, so initView ends by requesting saved lines, and the adapter's
 * isCollect flag records which list is on screen. The banner keeps rotating through mHandler
 * messages until onDestroy sets isClose.
 */
package com.valdato.realtimebus.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.igexin.sdk.PushManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.lanmevik.media.flow.PandaFlowManager
import com.lanmevik.media.listener.PandaFlowListener
import com.valdato.amaplibrary.LocationService
import com.valdato.amaplibrary.utils.MapUtils
import com.valdato.commonlib.base.BaseFragment
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.adapter.BusLineHomeAdapter
import com.valdato.realtimebus.entity.BulletinBean
import com.valdato.realtimebus.entity.BusStationBean
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.Weather
import com.valdato.realtimebus.ui.bulletin.BrowserActivity
import com.valdato.realtimebus.ui.main_search.MainSearchActivity
import com.valdato.realtimebus.ui.nearsite.NearSiteMapActivity
import com.valdato.realtimebus.util.ListViewUtil
import com.zyq.easypermission.EasyPermission
import com.zyq.easypermission.EasyPermissionResult
import com.zyq.easypermission.bean.PermissionAlertInfo

import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {

    companion object {
        const val permissionsRequestCode = 10000
    }

    // The AMap instance from main_mapview, set in initViewMap; it stays null until initView has
    // run, hence the safe calls on it.
    private var mBaiduMap: AMap? = null
    private var mUrl: String? = null
    private var locationService: LocationService? = null
    private var isSkip = false
    // Start point for every nearby query and for the centre handed to the search and station-map
    // screens; these defaults stand until a location fix or the city fallback replaces them.
    private var mStartLatitude = 28.539221
    private var mStartLongitude = 112.387271
    // An empty value is what the refresh listener reads as "no fix yet, locate again"; it is
    // cleared whenever a fix fails.
    private var mLocationAddress: String? = ""
    private var mBulletinList = arrayListOf<BulletinBean>()
    private var mBusStationList = arrayListOf<BusStationBean>()
    // Every marker icon created in showMarkers is kept here so onDestroy can recycle them all.
    private var mBitmapList = mutableListOf<BitmapDescriptor>()
    private var mHomeNearLineList = mutableListOf<HomeNearLineBean>()
    private var mUiSettings: UiSettings? = null
    private var mBusLineHomeAdapter: BusLineHomeAdapter? = null
    // Set only in onDestroy; mHandler checks it to end the bulletin rotation loop.
    private var isClose = false
    // Position in mBulletinList of the bulletin now on screen, advanced by mHandler and read by
    // the banner click, so both act on the same item.
    private var currentIndex = 0
    override var mPresenter: HomeContract.Presenter = HomePresenter()
    private var mSPUtils: SPUtils? = null

    @SuppressLint("SetTextI18n")
    private val mListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            locationService?.stop()
            mLocationAddress = location.address
            mStartLatitude = location.latitude
            mStartLongitude = location.longitude
            // The app-wide centre is looked up only once; later fixes leave it alone.
            if (RealTimeApp.instance.mLatLng == null) {
                getCityCenter(location)
            }
            if ("益阳市" == location.city) {//查看是否是益阳市定位
                rl_main_idea.visibility = View.GONE
            } else {
                rl_main_idea.visibility = View.VISIBLE
                tv_location.text = "您目前定位在${location.city}，已为您切换到益阳市"
                //定位点不是益阳市时，定为市中心
                mStartLatitude = 28.560109
                mStartLongitude = 112.361737
                mLocationAddress = "湖南省益阳市赫山区梓山西路8"
            }
            queryNearLineSite()
        } else {
            // Clearing the address makes the next pull-to-refresh on the nearby tab try to locate
            // again instead of reusing the old coordinates.
            mLocationAddress = ""
            locationService?.stop()
            queryNearLineSite()
        }
    }

    // Looks up the located city by name through DistrictSearch, without boundary or child
    // districts, and stores the centre of the first match in RealTimeApp.instance.mLatLng. The
    // result arrives asynchronously, so the caller does not wait for it.
    private fun getCityCenter(location: AMapLocation?) {
        if (location == null) return
        location.apply {
            val districtSearch = DistrictSearch(activity)
            val query = DistrictSearchQuery()//检索参数为城市
            query.keywords = city //地区名称
            query.isShowBoundary = false //是否显示边界值
            query.isShowChild = false //是否显示子节点
            districtSearch.query = query
            districtSearch.setOnDistrictSearchListener { listener ->
                if (listener.aMapException.errorCode != 1000) {
                    return@setOnDistrictSearchListener
                }
                if (listener.district != null && listener.district.size > 0) {
                    RealTimeApp.instance.mLatLng = LatLng(
                        listener.district?.firstOrNull()?.center?.latitude ?: 28.539221,
                        listener.district?.firstOrNull()?.center?.longitude ?: 112.387271
                    )
                }
            }
            districtSearch.searchDistrictAsyn()
        }
    }

    // Runs the bulletin rotation with message 9. Each message drops any queued duplicate, then
    // moves currentIndex forward with wrap-around and posts the next message 2000 ms later. With
    // three bulletins the index goes 0, 1, 2, 0 and so on. The loop stops once isClose is set.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Removing pending 9s here keeps one rotation chain alive when startActionMessage
            // posts a new first message while an older chain is still queued.
            if (hasMessages(9)) {
                removeMessages(9)
            }
            when (msg.what) {
                9 -> {
                    //关闭视图的时候，我们就不再接着发送任务了
                    if (isClose) {
                        return
                    }
                    // An empty bulletin list ends the loop and hides the banner instead of posting
                    // again.
                    if (mBulletinList.isNotEmpty()) {
                        if (currentIndex == mBulletinList.size - 1) {
                            currentIndex = 0
                        } else {
                            currentIndex++
                        }

                        tv_notice?.setText("${mBulletinList[currentIndex].noticeTitle}                                        ")
                        sendEmptyMessageDelayed(9, 2000)
                    } else
                        ll_buttlin_bg.visibility = View.GONE
                }
                else -> {
                }
            }

        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home
    }

    // Collects the given points into one LatLngBounds. With a null or empty list it calls build()
    // on an empty builder, and zoomToSpan catches whatever that throws.
    private fun getLatLngBounds(mLatlngList: List<LatLng>?): LatLngBounds {
        val builder = LatLngBounds.builder()
        if (mLatlngList != null && mLatlngList.isNotEmpty()) {
            for (latLng in mLatlngList) {
                builder.include(latLng)
            }
        }
        return builder.build()
    }

    // Moves the camera to a fixed centre and turns off rotation, zoom, compass, zoom buttons and
    // scrolling. This leaves a static preview that zoomToSpan alone repositions, and a tap on it
    // opens the full station map.
    private fun initViewMap() {
        mBaiduMap = main_mapview.map
        //封装一个中心点
        val bdLatLng = LatLng(28.5587417, 112.3468517)

        mBaiduMap?.moveCamera(CameraUpdateFactory.newLatLng(bdLatLng))

        //修改地图为固定方向
        mUiSettings = mBaiduMap?.uiSettings
        //禁止旋转手势
        mUiSettings?.isRotateGesturesEnabled = false
        //禁止缩放手势
        mUiSettings?.isZoomGesturesEnabled = false
        //关闭指南针
        mUiSettings?.isCompassEnabled = false
        //隐藏缩放按钮
        mUiSettings?.isZoomControlsEnabled = false
        //禁止移动
        mUiSettings?.isScrollGesturesEnabled = false
    }

    private var pandaFlowManager: PandaFlowManager? = null
    // Requests a feed ad only when the app holds an advert config whose type code is "3". The
    // width passed is the screen width in dp: 1080 px at density 3.0 gives 360. Height is 100. One
    // PandaFlowManager is created and reused across calls, and onDestroy destroys it.
    private fun loadAd() {
        //显示 信息流广告
        if (RealTimeApp.instance.advertBean == null) return
        if ("3" != RealTimeApp.instance.advertBean?.advertTypeCode)
            return
        val displayMetrics = resources.displayMetrics
        val widthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        if (pandaFlowManager == null) {
            pandaFlowManager = PandaFlowManager(requireActivity())
        }
        pandaFlowManager?.requestFlowAd(requireActivity(),
            "YOUR_PANDA_AD_SLOT_ID",  // 广告位ID
            widthDp,  // 宽度，单位dp
            100,
            object : PandaFlowListener {
                override fun onAdLoaded(adView: View?) {
                    LogUtils.e("homePage 信息流广告 广告获取成功可供展示")
                    // Replaces whatever ad flAd held before, so reloading never stacks two ad
                    // views.
                    flAd?.apply {
                        removeAllViews()
                        addView(adView)
                    }
                }

                override fun onAdExposed() {
                    // 广告曝光事件
                    LogUtils.e("homePage 信息流广告 广告曝光")
                }

                override fun onAdClicked() {
                    // 广告点击事件
                    LogUtils.e("homePage 信息流广告 广告点击")
                }

                override fun onAdClose() {
                    // 广告关闭事件
                    LogUtils.e("homePage 信息流广告 广告关闭")
                    flAd?.apply {
                        removeAllViews()
                    }
                }

                override fun onAdError(msg: String?) {
                    LogUtils.e("homePage 信息流广告 广告获取失败: $msg")
                    // A failed load hides the whole container; onAdClose only empties it.
                    flAd?.gone()
                }

                override fun onAdRenderSuccess() {
                    LogUtils.e("homePage 信息流广告 广告渲染成功")
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.statusbar_color)
            .navigationBarColor(R.color.statusbar_color)
            .titleBarMarginTop(R.id.topView)
            .init()

        main_mapview.onCreate(savedInstanceState)
        mSPUtils = SPUtils(activity)
        // mutate() gives these backgrounds their own drawable state, so the alpha change does not
        // reach other views that share the same drawable.
        rl_main_idea.background.mutate().alpha = 100
        ll_buttlin_bg.background.mutate().alpha = 200
        rl_main_idea.visibility = View.GONE
        layout_refresh.getLayout().bringChildToFront(coordinatorlayout);
        layout_refresh.setEnableRefresh(true)
        layout_refresh.setEnableLoadMore(false)
        // Pull-to-refresh reloads whichever tab is selected, which it reads from the underline
        // visibility. On the nearby tab it locates again only when there is no address yet and
        // coarse location is already granted. Otherwise it queries with the coordinates it already
        // has.
        layout_refresh.setOnRefreshListener {
            if (v_near.visibility == View.VISIBLE) {//附近
                if (StringUtils.isEmpty(mLocationAddress)) {//为空，重新定位
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        startLocation()
                    } else
                        queryNearLineSite()

                } else {
                    queryNearLineSite()
                }
            } else {//收藏
                mPresenter.queryCollect(
                    mSPUtils?.getString("user_id"),
                    PushManager.getInstance().getClientid(activity)
                )
            }
        }
        // The adapter holds the same mHomeNearLineList instance that showCollect and showNearSite
        // clear and refill, so notifyDataSetChanged is enough to redraw it.
        mBusLineHomeAdapter = BusLineHomeAdapter(mHomeNearLineList, activity)
        mBusLineHomeAdapter?.isCollect = false
        lv_line.adapter = mBusLineHomeAdapter
        lv_line.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val homeNearLineBean = mHomeNearLineList[position]
                ARouter.getInstance().build("/sim/SimulationMapActivity")
                    .withSerializable("nearLine",homeNearLineBean)
                    .withString("isAbleSwitch", "up")
                    .withString("lineId", homeNearLineBean.lineId)
                    .withString("lineName", homeNearLineBean.lineName)
                    .navigation()
            }
        initViewMap()
        mPresenter.getWeather("益阳市")
        mPresenter.queryButtelin()
        iv_close.setOnClickListener {
            rl_main_idea.visibility = View.GONE
        }
        // The tabs start with the saved tab styled as selected (bold, 20sp, underline visible),
        // which matches the queryCollect call at the end of this method.
        val tvNear = tv_near.paint
        val tvCollect = tv_collect.paint
        tvNear.isFakeBoldText = false
        tv_near.setTextColor(resources.getColor(R.color.black_600))
        tv_near.textSize = 16f
        v_near.visibility = View.INVISIBLE
        tvCollect.isFakeBoldText = true
        tv_collect.setTextColor(resources.getColor(R.color.black_300))
        tv_collect.textSize = 20f
        v_collect.visibility = View.VISIBLE
        ll_near.setOnClickListener {
            tvNear.isFakeBoldText = true
            tvCollect.isFakeBoldText = false
            tv_near.setTextColor(resources.getColor(R.color.black_300))
            tv_near.textSize = 20f
            v_near.visibility = View.VISIBLE
            tv_collect.setTextColor(resources.getColor(R.color.black_600))
            tv_collect.textSize = 16f
            v_collect.visibility = View.INVISIBLE
            // Selecting the nearby tab always goes through the permission flow, which then either
            // locates or queries with the current coordinates.
            querySiteData()
        }
        ll_collect.setOnClickListener {
            tvNear.isFakeBoldText = false
            tvCollect.isFakeBoldText = true
            tv_near.setTextColor(resources.getColor(R.color.black_600))
            tv_near.textSize = 16f
            v_near.visibility = View.INVISIBLE
            tv_collect.setTextColor(resources.getColor(R.color.black_300))
            tv_collect.textSize = 20f
            v_collect.visibility = View.VISIBLE
            showLoding()
            mPresenter.queryCollect(
                mSPUtils?.getString("user_id"),
                PushManager.getInstance().getClientid(activity)
            )
        }
        // Opens the bulletin now shown by the rotation. A redirectType of "1" passes noticeContent
        // as the content and "2" passes redirectUrl, with the type sent along as KEY_TYPE. Any
        // other type, or none, opens nothing.
        ll_buttlin_bg.setOnClickListener {
            if (mBulletinList.isNotEmpty()) {
                // isSkip is reset first, so a bulletin without a redirect type never reuses the
                // previous bulletin's decision.
                isSkip = false
                if (!StringUtils.isEmpty(mBulletinList[currentIndex].redirectType)) {
                    val redirectType = mBulletinList[currentIndex].redirectType
                    when (redirectType) {
                        "1" -> {//h5
                            mUrl = mBulletinList[currentIndex].noticeContent
                            isSkip = true
                        }
                        "2" -> {//跳外部链接
                            mUrl = mBulletinList[currentIndex].redirectUrl
                            isSkip = true

                        }
                        else -> {//不跳
                            isSkip = false
                        }
                    }
                }
                if (isSkip) {
                    val intent = Intent(activity, BrowserActivity::class.java)
                    intent.putExtra("KEY_TYPE", mBulletinList[currentIndex].redirectType)
                    intent.putExtra("ACTIONINFO", mUrl)
                    startActivity(intent)
                }
            }
        }

        //点击地图
        mBaiduMap?.setOnMapClickListener {
            if (mBusStationList.isNotEmpty()) {
                val intent = Intent(activity, NearSiteMapActivity::class.java)
                intent.putParcelableArrayListExtra("NEARSITE", mBusStationList)
                intent.putExtra("CENTERLATITUDE", mStartLatitude)
                intent.putExtra("CENTERLONGITUDE", mStartLongitude)
                startActivity(intent)
            }
        }

        ll_search.setOnClickListener {
            //友盟统计搜索点击事件
            MobclickAgent.onEvent(activity, "mainserch")
            val intent = Intent(activity, MainSearchActivity::class.java)
            intent.putExtra("CENTERLATITUDE", mStartLatitude)
            intent.putExtra("CENTERLONGITUDE", mStartLongitude)
            startActivity(intent)
        }
        // Launches a WeChat mini program through the WeChat open SDK, and only when registerApp
        // succeeds for the given app id.
        ivToMiniprogram.setOnClickListener {
            val wxAppId = "YOUR_WECHAT_APP_ID"
            //拉起小程序
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, wxAppId)
            if (api.registerApp(wxAppId)) {
                val req = WXLaunchMiniProgram.Req()
                req.userName = "YOUR_MINI_PROGRAM_ID"
                req.path =
                    "/pages/index/index?idx=/homeParamPage&id=61" //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0
                api.sendReq(req)
            }
        }
        mPresenter.queryCollect(
            mSPUtils?.getString("user_id"),
            PushManager.getInstance().getClientid(activity)
        )
        //加载广告
        loadAd()
    }

    /**
     * 显示收藏的路线
     */
    override fun showCollect(result: String?) {
        // Called with the raw saved-line response. The list is cleared before parsing, so a
        // failed, empty or rejected response ends on the no-data view instead of showing stale
        // rows. A result of false shows resultDesc. Otherwise data is parsed as a HomeNearLineBean
        // array.
        layout_refresh.finishRefresh()
        mHomeNearLineList.clear()
        result?.run {
            if (!StringUtils.isEmpty(result)) {
                val mResponseData = JSON.parseObject(result, ResponseResult::class.java)
                mResponseData?.apply {
                    if (mResponseData.result) {
                        if (!StringUtils.isEmpty(data)) {
                            val mList = JSON.parseArray(data, HomeNearLineBean::class.java)
                            mHomeNearLineList.addAll(mList)
                        }
                    } else {
                        showMessage(mResponseData.resultDesc)
                    }
                }
            }

        }
        if (mHomeNearLineList.isNotEmpty()) {
            lv_line.visibility = View.VISIBLE
            ll_nodata.visibility = View.GONE
            // isCollect = true marks the saved list as the one on screen; onResume relies on this
            // flag to refresh it.
            mBusLineHomeAdapter?.isCollect = true
            mBusLineHomeAdapter?.notifyDataSetChanged()
            scrollTop()
        } else {
            lv_line.visibility = View.GONE
            ll_nodata.visibility = View.VISIBLE
        }
        hideLoding()
    }

    // Despite its name, this sets lv_line's height from its children using the row layout, so
    // every row lays out inside the surrounding scrolling container.
    private fun scrollTop() {
        ListViewUtil.setListViewHeightBasedOnChildren(
            lv_line,
            R.layout.layout_buslineitem,
            activity
        )
    }

    // Replaces the stored stations. A null or empty result clears the map instead of leaving old
    // markers, and the map click then opens nothing.
    override fun showNearStation(stationList: List<BusStationBean>?) {
        layout_refresh.finishRefresh()
        mBusStationList.clear()
        if (stationList?.isNotEmpty() == true) {
            mBusStationList.addAll(stationList)
            showMarkers(mBusStationList)
        } else
            mBaiduMap?.clear()
        hideLoding()
    }

    // Same refill as showCollect but for nearby lines, and it sets isCollect back to false so
    // onResume stops re-querying saved lines.
    override fun showNearSite(homeNearList: List<HomeNearLineBean>?) {
        mHomeNearLineList.clear()
        if (homeNearList != null && homeNearList.isNotEmpty()) {
            mHomeNearLineList.addAll(homeNearList)
        }
        if (mHomeNearLineList.isNotEmpty()) {
            lv_line.visibility = View.VISIBLE
            ll_nodata.visibility = View.GONE
            mBusLineHomeAdapter?.isCollect = false
            mBusLineHomeAdapter?.notifyDataSetChanged()
            scrollTop()
        } else {
            lv_line.visibility = View.GONE
            ll_nodata.visibility = View.VISIBLE
        }
        layout_refresh.finishRefresh()
        hideLoding()
    }

    // Clears the map, then adds one non-clickable marker per station at zIndex 4, each growing
    // from scale 0 to 1 over 250 ms, and fits the camera to all of them. Station coordinates go
    // through MapUtils.conversionLatLng as GPS type before use. Each icon is also kept in
    // mBitmapList for recycling.
    private fun showMarkers(busStationList: List<BusStationBean>?) {
        val mLatlngList: MutableList<LatLng> = java.util.ArrayList()
        if (busStationList != null && busStationList.isNotEmpty()) {
            mBaiduMap?.clear()//清除图上数据
            for (bean in busStationList) {
                //绘制一个大点
                val bitmap: BitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_main_busstation)
                mBitmapList.add(bitmap)
                val latlng = MapUtils.conversionLatLng(
                    LatLng(bean.latitude, bean.longitude),
                    activity,
                    CoordinateConverter.CoordType.GPS
                )
                mLatlngList.add(latlng)
                //在地图上添加Marker，并显示
                val markerOptions =
                    MarkerOptions().position(latlng).icon(bitmap).zIndex(4.0f)
                val marker = mBaiduMap?.addMarker(markerOptions)
                marker?.isClickable = false
                val animation = ScaleAnimation(0f, 1f, 0f, 1f)
                animation.setDuration(250)
                marker?.setAnimation(animation)
                marker?.startAnimation()
            }
            zoomToSpan(mLatlngList)
        }
    }

    // Parses the bulletin response. If it holds at least one item, keeps at most the first three
    // and restarts the rotation; five items keep indices 0, 1 and 2. A rejected response, or an
    // empty parsed list, hides the banner. A successful response with empty data changes nothing.
    override fun showButtelin(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            val mResponseData = JSON.parseObject(result, ResponseResult::class.java)
            mResponseData?.apply {
                if (mResponseData.result) {
                    if (!StringUtils.isEmpty(data)) {
                        val mBulletinBean = JSON.parseArray(data, BulletinBean::class.java)
                        if (mBulletinBean.isNotEmpty()) {
                            ll_buttlin_bg.visibility = View.VISIBLE
                            mBulletinList.clear()
                            if (mBulletinBean?.isNotEmpty() == true) {
                                if (mBulletinBean.size > 3) {
                                    //只显示最新的三条公告
                                    for (index in 0..2) {
                                        mBulletinList.add(mBulletinBean[index])
                                    }
                                } else {
                                    mBulletinList.addAll(mBulletinBean)
                                }
                            }
                            startActionMessage()
                        } else
                            ll_buttlin_bg.visibility = View.GONE
                    }
                } else {
                    ll_buttlin_bg.visibility = View.GONE
                }

            }
        }

    }

    // Restarts the banner. Resetting currentIndex to 0 keeps the index inside the new list, which
    // may be shorter than the old one. Old child views are removed before setFactory builds fresh
    // ones, so repeated loads do not pile up views. Then the first title is shown and the first
    // rotation message is posted 2000 ms later.
    private fun startActionMessage() {
        //值在每次再开始的时候都给他重置下，不然可能会数组下标越界
        currentIndex = 0
        tv_notice?.removeAllViews()
        tv_notice?.setFactory {
            val mText = TextView(activity)
            mText.setTextColor(Color.parseColor("#FE9534"))
            mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            mText.ellipsize = TextUtils.TruncateAt.END
            mText.maxLines = 1
            mText
        }
        tv_notice?.setInAnimation(activity, R.anim.enter_bottom)
        tv_notice?.setOutAnimation(activity, R.anim.leave_top)
        // A null title falls back to a run of spaces, so the switcher still changes to a blank
        // line.
        tv_notice?.setText(mBulletinList[currentIndex].noticeTitle ?: "                                        ")
        mHandler.sendEmptyMessageDelayed(9, 2000)

    }

    @SuppressLint("SetTextI18n")
    override fun showWeather(weather: Weather?) {
        if (weather != null) {
            tv_temp.visibility = View.VISIBLE
            im_qing.visibility = View.VISIBLE
            tv_temp.text = "${weather.fl}℃"
            im_qing.setImageResource(WeatherUtil.getCondCode(weather.condCode))
        } else {
            tv_temp.visibility = View.GONE
            im_qing.visibility = View.GONE
        }
    }

    // Creates a new LocationService on each call and registers mListener, which stops the service
    // after its first result, whether success or failure.
    private fun startLocation() {
        locationService = LocationService(activity, true)
        locationService!!.registerListener(mListener)
        locationService?.start()
    }

    override fun initData() {
    }

    @SuppressLint("CheckResult")
    private fun querySiteData() {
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
                override fun onPermissionsDismiss(requestCode: Int, permissions: List<String>) {
                    super.onPermissionsDismiss(requestCode, permissions)
                    queryNearLineSite()
                }

                override fun onPermissionsAccess(requestCode: Int) {
                    super.onPermissionsAccess(requestCode)
                    startLocation()
                }

                override fun onDismissAsk(requestCode: Int, permissions: List<String>): Boolean {
                    queryNearLineSite()
                    return super.onDismissAsk(requestCode, permissions)
                }
            })
            .requestPermission()
    }

    // Sends the nearby-line and nearby-station queries for the current point, longitude first.
    // Their results come back through showNearSite and showNearStation.
    private fun queryNearLineSite() {
        mPresenter.queryNearLine(
            mStartLongitude,
            mStartLatitude,
            "430000,430900", "3"
        )
        mPresenter.queryNearStation(mStartLongitude, mStartLatitude)
    }

    // Fits the camera to the bounds of the given points with 100 px padding. Any throwable from
    // building the bounds or moving the camera is printed, and the camera stays where it was.
    private fun zoomToSpan(mLatlngList: List<LatLng>?) {
        try {
            val latLngBounds = getLatLngBounds(mLatlngList)
            mBaiduMap?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBounds, 100
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Forwards destroy to the map view, sets isClose so the next rotation message posts no
    // successor, recycles every stored marker icon and destroys the ad manager.
    override fun onDestroy() {
        super.onDestroy()
        if (main_mapview != null) {
            //在destroy方法时执行mapView.onDestroy()实现地图生命周期管理
            main_mapview.onDestroy()
        }
        isClose = true
        //执行回收操作
        try {
            if (mBitmapList.isNotEmpty()) {
                for (bitmap in mBitmapList) {
                    bitmap.recycle()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        pandaFlowManager?.destory()
    }

    // When the fragment is shown again, the status bar styling is reapplied and the list height
    // recomputed, because a hidden fragment keeps none of that bar setup.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.statusbar_color)
                .navigationBarColor(R.color.statusbar_color)
                .titleBarMarginTop(R.id.topView)
                .init()
            scrollTop()
        }
    }

    override fun onPause() {
        super.onPause()
        main_mapview.onPause()
    }

    // Forwards resume to the map view and, while the saved list is the one displayed, reloads it
    // from the presenter each time the fragment resumes.
    override fun onResume() {
        super.onResume()
        main_mapview.onResume()
        if (mBusLineHomeAdapter?.isCollect == true) {
            mPresenter.queryCollect(
                mSPUtils?.getString("user_id"),
                PushManager.getInstance().getClientid(activity)
            )
        }
    }

    // The map view's state is saved alongside the fragment's, matching the savedInstanceState
    // passed to main_mapview.onCreate in initView.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        main_mapview.onSaveInstanceState(outState)
    }
}
