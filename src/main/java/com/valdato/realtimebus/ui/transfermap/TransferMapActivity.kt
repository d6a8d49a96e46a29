/*
 * Shows public-transit route plans between two stations on an AMap map, with the steps of the
 * selected plan listed in a sliding panel. initView reads the start point, end point and preferred
 * plan index from the intent and starts an asynchronous bus route search. routeSearchListener
 * receives the plans and stores them in transitRouteLines, which the pager, cleansingData and
 * mapBusLineData all read. Picking a page turns that plan into step items for the list adapter and
 * redraws its overlay on the map. Tapping a bus line in the list asks the presenter to look the
 * line up, and showSearchData opens a simulation screen for an exact name match.
 */
package com.valdato.realtimebus.ui.transfermap

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.apkfuns.logutils.LogUtils
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.valdato.amaplibrary.utils.AMapUtil
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.statusbar.StatusBarUtil
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.indicatorview.PageIndicatorView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.BusLineItem
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.LocationStation
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.SchemeBusStep
import com.valdato.realtimebus.entity.SiteOrLineBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/*
    换乘地图详情
 */
class TransferMapActivity : BaseActivity<TranferMapContract.View, TranferMapContract.Presenter>(),
    TranferMapContract.View {


    /**
     * Presenter that queries line data by name when a bus line item is tapped in the step list.
     */
    override var mPresenter: TranferMapContract.Presenter = TransferMapPresenter()

    /**
     * Map taken from the MapView once in initViewMap; it stays null if that method has not run.
     */
    private var bdMap: AMap? = null

    private var routeSearch: RouteSearch? = null

    /**
     * Kept so mapBusLineData can read the start and target positions for the overlay.
     */
    private var busRouteResult: BusRouteResult? = null // 公交路径规划结果
    /**
     * Plans from the latest search, in the order AMap returned them; pager page indices and
     * positions passed to mapBusLineData index into this list.
     */
    internal var transitRouteLines: MutableList<BusPath>? = ArrayList()

    /**
     * Overlay for the plan currently drawn; each mapBusLineData call replaces it.
     */
    private var routeOverlay: BusRouteOverlay? = null

    private var mUiSettings: UiSettings? = null

    var mBusLineInfoDeatilsAdapter: BusLineInfoDeatilsAdapter? = null

    /**
     * Index of the plan shown first, read from the intent; the first search result uses it, and
     * later page swipes pass their own position instead of updating it.
     */
    var mPosition: Int = 0
    private var mStartPoint: LocationStation? = null //起点
    private var mEndPoint: LocationStation? = null //终点
    /**
     * Empty list that seeds the adapter until the first plan's steps are computed.
     */
    private var mSchemeBusStepList: MutableList<SchemeBusStep>? = ArrayList()

    /**
     * RouteSearch 按公交路线规划
     */
    private val routeSearchListener = object : RouteSearch.OnRouteSearchListener {


        // Only bus searches are issued in this class, so the drive, ride and walk callbacks do
        // nothing.
        override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
        }

        override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
        }

        override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
        }

        // Acts only when the result code is 1000 and at least one path is present; other codes are
        // silently ignored.
        override fun onBusRouteSearched(busRouteResult: BusRouteResult?, rCode: Int) {
            if (rCode == 1000) {
                if (busRouteResult != null && busRouteResult.paths != null && busRouteResult.paths.isNotEmpty()) {
                    if (busRouteResult.paths != null && busRouteResult.paths.size > 0) {
                        // Stored on the activity because mapBusLineData needs the result's start
                        // and target positions.
                        this@TransferMapActivity.busRouteResult = busRouteResult
                        transitRouteLines?.clear()

                        transitRouteLines?.addAll(busRouteResult.paths)

                        // Pages are built synchronously on the callback thread before the steps
                        // are computed in the background.
                        createViewPager(transitRouteLines)
                        // Steps are computed on the IO dispatcher and then applied on Main; an
                        // empty step list leaves the adapter and the map unchanged.
                        GlobalScope.launch(Dispatchers.Main) {
                            val mDealSchemeBusStep = async(Dispatchers.IO) {
                                cleansingData(transitRouteLines?.get(mPosition))
                            }.await()
                            if (mDealSchemeBusStep != null && mDealSchemeBusStep.isNotEmpty()) {
                                mBusLineInfoDeatilsAdapter?.setNewData(mDealSchemeBusStep)
                                //高德地图划线
                                mapBusLineData(mPosition)
                            }
                        }

                    } else {
                        showError("抱歉，距离太近未找到合适的公交线路推荐")
                    }
                } else {
                    showError("抱歉，未找到结果")
                }
            }
        }
    }

    /**
     * Flattens one plan into list items, returning an empty list for a null plan or one with no
     * steps. Each AMap step can yield up to four items in a fixed order: walk (type 1), bus (type
     * 2), railway (type 3), taxi (type 4). For example, a step with a 200 m walk and one bus line
     * gives a type 1 item and then a type 2 item, while a step with a 0 m walk and nothing else
     * gives none.
     */
    fun cleansingData(busPath: BusPath?): List<SchemeBusStep> {
        val mSchemeBusStepList = ArrayList<SchemeBusStep>()
        // A new list is built on each call, so results from different pages never share items.
        if (busPath != null && busPath.steps != null && busPath.steps.isNotEmpty()) {
            busPath.steps.forEach { busStep ->
                //有步行距离 则为步行
                if (busStep.walk != null && busStep.walk.distance > 0F) {
                    val mStepWalk = SchemeBusStep(busStep)
                    mStepWalk.transitType = 1
                    mSchemeBusStepList.add(mStepWalk)
                }
                //如果有公交线路 则解析 公交线路 item（由于 AMap BusStep 中存在他们n个\0个）
                if (busStep.busLines != null && busStep.busLines.isNotEmpty()) {
                    // One item covers the whole step, even when the step lists several alternative
                    // bus lines.
                    val mStepBus = SchemeBusStep(busStep)
                    mStepBus.transitType = 2
                    mSchemeBusStepList.add(mStepBus)
                }
                // Railway and taxi are checked only for presence, not for content.
                if (busStep.railway != null) {
                    val mStepRailway = SchemeBusStep(busStep)
                    mStepRailway.transitType = 3
                    mSchemeBusStepList.add(mStepRailway)
                }

                if (busStep.taxi != null) {
                    val mStepTaxi = SchemeBusStep(busStep)
                    mStepTaxi.transitType = 4
                    mSchemeBusStepList.add(mStepTaxi)
                }
            }
        }
        // Items keep the order of the steps, so the list reads from start to end.
        return mSchemeBusStepList
    }

    //高德地图 规划路径
    private fun createRoutePlan(type: Int, mode: Int, startPoint: LatLonPoint, endPoint: LatLonPoint) {
        // 类型 ： 公交查询
        if (type == ROUTE_TYPE_BUS) {
            // Searches only when type is ROUTE_TYPE_BUS; any other type does nothing.
            val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
            // 公交路线规划
            val query = RouteSearch.BusRouteQuery(fromAndTo, mode, "益阳市", 0)// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            // The result arrives asynchronously in routeSearchListener.onBusRouteSearched; if
            // RouteSearch construction failed, routeSearch is null and nothing is queried.
            routeSearch?.calculateBusRouteAsyn(query)// 异步路径规划公交模式查询
        }
    }


    @SuppressLint("SetTextI18n")
    private fun createViewPager(transitRouteLines: List<BusPath>?) {
        if (transitRouteLines != null && transitRouteLines.isNotEmpty()) {
            val routeLines = ArrayList<View>()
            for (busPath in transitRouteLines) {
                // One page view is inflated per plan, and every view is kept in memory for the
                // pager.
                val view = LayoutInflater.from(this).inflate(com.valdato.realtimebus.R.layout.layout_viewpagerchild, null)
                val busLineName = view.findViewById<View>(com.valdato.realtimebus.R.id.busLineName) as TextView
                val txtBusInfo = view.findViewById<View>(com.valdato.realtimebus.R.id.txtBusInfo) as TextView
                busLineName.text = AMapUtil.getBusPathTitle(busPath)
                val description_BusPath = AMapUtil.getFriendlyTime(busPath.duration.toInt())
                val walkDistance_BusPath: String
                // Distances above 1000 m are shown in kilometres with no decimals: 1500 m becomes
                // 1.5 and formats as "2公里", while 800 m stays "800米".
                if (busPath.walkDistance > 1000) {
                    walkDistance_BusPath = String.format("%.0f", busPath.walkDistance / 1000) + "公里"
                } else {
                    walkDistance_BusPath = String.format("%.0f", busPath.walkDistance) + "米"
                }
                // Adds the pass-station count of the first bus line in each step that has bus
                // lines; steps with 5 and 3 stations give "8站", and walking-only steps add
                // nothing.
                var station_count = 0
                busPath.steps?.forEach {
                    if (!it.busLines.isNullOrEmpty()) {
                        station_count += it.busLines.firstOrNull()?.passStationNum ?: 1
                    }
                }
                txtBusInfo.text = description_BusPath + " " + station_count + "站" + " 步行" + walkDistance_BusPath
                routeLines.add(view)
            }
            // Setting a new adapter replaces the pages from any earlier result.
            findViewById<ViewPager>(R.id.stepTransfer).adapter = MyPagerAdapter(routeLines)
            findViewById<PageIndicatorView>(R.id.pageIndicatorView).setRadius(3)
            findViewById<PageIndicatorView>(R.id.pageIndicatorView).setViewPager(findViewById<ViewPager>(R.id.stepTransfer))
            // The pager opens on the index from the intent, and the page listener is attached
            // after that, so this opening page is drawn by the search callback rather than by
            // onPageSelected.
            findViewById<ViewPager>(R.id.stepTransfer).currentItem = mPosition
            findViewById<ViewPager>(R.id.stepTransfer).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Does the same work as the first search callback, but for the swiped-to page;
                // mPosition is not changed.
                override fun onPageSelected(position: Int) {
                    GlobalScope.launch(Dispatchers.Main) {
                        val mPositionCleansingData = async(Dispatchers.IO) {
                            cleansingData(transitRouteLines?.get(position))
                        }.await()
                        if (mPositionCleansingData != null && mPositionCleansingData.isNotEmpty()) {
                            mBusLineInfoDeatilsAdapter?.setNewData(mPositionCleansingData)
                            //高德地图划线
                            mapBusLineData(position)
                        }
                    }

                }

            })
        }


    }

    @SuppressLint("SetTextI18n")
    private fun getFooterView(): View {
        val footerview = layoutInflater.inflate(R.layout.layout_startlocation_end_item, null)
        // The station name comes from the intent's end point and is read when the footer is built.
        footerview.findViewById<TextView>(R.id.item_end_location).text = "终点（${mEndPoint?.stationName}）"
        footerview.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return footerview
    }

    @SuppressLint("SetTextI18n")
    private fun getHeaderView(): View {
        val headerView = layoutInflater.inflate(R.layout.layout_startlocation_item, null)
        // Built after mStartPoint is set in initView, so the start station name is already known.
        headerView.findViewById<TextView>(R.id.item_start_location).text = "起点（${mStartPoint?.stationName}）"
        headerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return headerView
    }

    private fun initViewMap() {
        // The guard keeps the camera and gesture settings from being applied twice.
        if (bdMap == null) {
            bdMap = findViewById<MapView>(R.id.mainMapview).map
            // The camera is centred on the app's last known location only if one exists.
            RealTimeApp.instance.mLatLng?.let {
                bdMap?.moveCamera(CameraUpdateFactory.newLatLng(it))
            }
            mUiSettings = bdMap?.uiSettings
            mUiSettings?.isRotateGesturesEnabled = false// 禁止旋转手势
            mUiSettings?.isZoomGesturesEnabled = true //缩放
            mUiSettings?.isCompassEnabled = false
        }
    }

    /**
     * Draws the plan at the given index over a cleared map; it does nothing after clearing if no
     * search result has been stored yet.
     */
    fun mapBusLineData(position: Int) {
        val mBusPath = transitRouteLines?.get(position)
        // Clearing the whole map removes the previous plan's overlay and any other markers.
        bdMap?.clear()
        if (busRouteResult != null) {
            val startPos = busRouteResult!!.startPos
            val targetPos = busRouteResult!!.targetPos
            // Start and target come from the search result, while the path is the selected plan.
            routeOverlay = BusRouteOverlay(this, bdMap, mBusPath, startPos, targetPos)
            // Removing before adding clears anything the overlay may already hold before it draws.
            routeOverlay?.removeFromMap()
            routeOverlay?.addToMap()
            routeOverlay?.zoomToSpan()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        // AMap's MapView has to receive onCreate before its map is used, so this runs ahead of
        // initViewMap.
        findViewById<MapView>(R.id.mainMapview).onCreate(savedInstanceState)
        // Both stations must be passed as Serializable LocationStation extras.
        mStartPoint = intent.getSerializableExtra("startPoint") as LocationStation
        mEndPoint = intent.getSerializableExtra("endPoint") as LocationStation
        // Defaults to the first plan when no position is passed.
        mPosition = intent.getIntExtra("position", 0)
        initViewMap()

        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).addPanelSlideListener(object : SlidingUpPanelLayout
        .PanelSlideListener {
            // On every slide step the status bar placeholder view is made visible with a fully
            // transparent background.
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                LogUtils.i("onPanelSlide, offset " + slideOffset)
                val contentView = findViewById<View>(android.R.id.content) as ViewGroup
                val mChildView = contentView.findViewById<View>(StatusBarUtil.FAKE_TRANSLUCENT_VIEW_ID)
                mChildView?.visibility = View.VISIBLE
                mChildView?.setBackgroundColor(Color.argb(0, 0, 0, 0))
            }

            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout
            .PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                LogUtils.i("onPanelStateChanged " + newState)
                when (newState) {
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> {
                    }
                    SlidingUpPanelLayout.PanelState.EXPANDED -> {
                    }
                    else -> {}
                }

            }
        })

        // The listener is attached before createRoutePlan so the asynchronous result has somewhere
        // to go.
        try {
            routeSearch = RouteSearch(this)
            routeSearch?.setRouteSearchListener(routeSearchListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A missing start or end point falls back to 0.0 for latitude and longitude.
        createRoutePlan(ROUTE_TYPE_BUS, RouteSearch.BUS_DEFAULT, LatLonPoint(mStartPoint?.latitude
                ?: 0.0, mStartPoint?.longitude
                ?: 0.0), LatLonPoint(mEndPoint?.latitude ?: 0.0, mEndPoint?.longitude ?: 0.0))

        // The adapter is created after the search is started; the callback reaches it through a
        // null-safe call.
        mBusLineInfoDeatilsAdapter = BusLineInfoDeatilsAdapter(mSchemeBusStepList)
        findViewById<RecyclerView>(R.id.busline_recylerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.busline_recylerview).adapter = mBusLineInfoDeatilsAdapter

        // The start header and end footer frame the step items that setNewData replaces later.
        mBusLineInfoDeatilsAdapter?.addHeaderView(getHeaderView())
        mBusLineInfoDeatilsAdapter?.addFooterView(getFooterView())
        mBusLineInfoDeatilsAdapter?.setOnBusLineInfoDeatilsListener(object : BusLineInfoDeatilsAdapter
        .OnBusLineInfoDeatilsListener {
            // A null item is ignored; otherwise the line is looked up by its name.
            override fun onBusLineInfoBack(mBusLineItem: BusLineItem?) {
                if (mBusLineItem == null) {
                    return
                }
                mPresenter.querySearchData(mBusLineItem.lineName)
            }
        })
    }

    /**
     * The map is cleared before the MapView is destroyed, and this runs after super.onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<MapView>(R.id.mainMapview) != null) {
            bdMap?.clear()
            findViewById<MapView>(R.id.mainMapview).onDestroy()
        }
    }

    /**
     * The MapView lifecycle is forwarded here and in onResume and onSaveInstanceState, as AMap's
     * MapView requires.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mainMapview).onPause()

    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mainMapview).onResume()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mainMapview).onSaveInstanceState(outState)
    }

    override fun showSearchData(body: String?, keyword: String?) {
        if (!StringUtils.isEmpty(body)) {
            // The body is parsed only when it is not empty; an empty body or a null parse shows
            // nothing.
            val response = JSON.parseObject(body, ResponseResult::class.java)
            if (response != null) {
                if (response.result) {
                    if (!StringUtils.isEmpty(response.data)) {
                        val bean = JSON.parseObject(response.data, SiteOrLineBean::class.java)
                        if (bean != null && bean.lineResps != null && bean.lineResps.isNotEmpty()) {
                            // When no entry's lineName equals keyword, a message is shown
                            // instead. Only the exact name match is opened.
                            val lineResp = bean.lineResps.firstOrNull { it.lineName == keyword }
                            if (lineResp == null) {
                                showMessage("抱歉，未找到结果")
                                return
                            }
                            // Copies the matched line's fields into the bean type the simulation
                            // screen expects.
                            val mHomeNearLineBean = HomeNearLineBean()
                            mHomeNearLineBean.lineId = lineResp.lineId
                            mHomeNearLineBean.lineName = lineResp.lineName
                            mHomeNearLineBean.lineUpStartTime = lineResp.lineUpStartTime
                            mHomeNearLineBean.lineUpEndTime = lineResp.lineUpEndTime
                            mHomeNearLineBean.lineDownStartTime = lineResp.lineDownStartTime
                            mHomeNearLineBean.lineDownEndTime = lineResp.lineDownEndTime
                            mHomeNearLineBean.lineMasterName = lineResp.lineMasterName
                            mHomeNearLineBean.lineSlaveName = lineResp.lineSlaveName
                            mHomeNearLineBean.driveCode = lineResp.driveCode

                            // Opens the simulation map through the ARouter path, passing the line
                            // bean, its id and name, and "up" as isAbleSwitch.
                            ARouter.getInstance().build("/sim/SimulationMapActivity")
                                .withSerializable("nearLine", mHomeNearLineBean)
                                .withString("isAbleSwitch", "up")
                                .withString("lineId", lineResp.lineId)
                                .withString("lineName", lineResp.lineName)
                                .navigation()
                        }
                    }
                } else {
                    // A failed response shows the server's own description.
                    showMessage(response.resultDesc)
                }
            }
        }
    }


    /**
     * Serves the page views built in createViewPager; the views are created up front, not on
     * demand.
     */
    private inner class MyPagerAdapter(private var routeLines: List<View>) : PagerAdapter() {

        /**
         * The view itself is returned as the page key, and isViewFromObject compares against it by
         * identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            container.addView(routeLines[position])
            return routeLines[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return routeLines.size
        }

        /**
         * Keeps the default behaviour, so existing pages are not rebuilt when the data set
         * changes.
         */
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_transfermap

    // 状态栏类型
    override fun getStatusBar(): Int {
        return 3
    }

    companion object {
        /**
         * The only route type createRoutePlan handles.
         */
        private const val ROUTE_TYPE_BUS = 1
    }


}
