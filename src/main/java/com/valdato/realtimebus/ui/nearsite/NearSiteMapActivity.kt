/*
 * Shows bus stations near a start point both as labelled markers on an AMap map and as swipeable
 * pages in a sliding bottom panel, and keeps the two in step. The stations come either from a
 * nearby-station request built from the start coordinates in the intent, or from a parcelable list
 * in the intent, and land in mBusStationList. showMarkers draws or recolours the markers and
 * showViewPager rebuilds every page; both index that list, so marker order, page order and list
 * order must match. Selecting a page recolours the markers and tapping a marker selects its page.
 * Expanding or collapsing the panel rebuilds the pages in a detailed or a compact form.
 */
package com.valdato.realtimebus.ui.nearsite

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.valdato.amaplibrary.utils.MapUtils
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.R
import com.valdato.realtimebus.adapter.NearSiteAdapter
import com.valdato.realtimebus.entity.BusStationBean
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.ListLineBean
import com.valdato.realtimebus.entity.SiteOrLineBean
import com.valdato.realtimebus.widget.SpacesItemDecoration
import com.valdato.realtimebus.widget.flowlayout.FlowLayout
import com.valdato.realtimebus.widget.flowlayout.TagAdapter
import com.valdato.realtimebus.widget.flowlayout.TagFlowLayout
import com.valdato.realtimebus.widget.view.CustomScrollView

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Implements the view side of NearSiteContract; the map, panel and pager are looked up by id from
 * the getContentLayoutId layout each time they are needed rather than held in fields.
 */
class NearSiteMapActivity : BaseActivity<NearSiteContract.View, NearSiteContract.Presenter>(), NearSiteContract.View {

    /**
     * Recreated on every showViewPager call, because setPagerAdapter replaces both this field and
     * the ViewPager's adapter.
     */
    private var myPagerAdapter: MyPagerAdapter? = null
    /**
     * Settings of mBaiduMap, taken once in initViewMap.
     */
    private var mUiSettings: UiSettings? = null
    override var mPresenter: NearSiteContract.Presenter = NearSitePresenter()
    /**
     * Map of the mv_near MapView, null until initViewMap runs; every use goes through ?. so any
     * call made earlier is skipped.
     */
    private var mBaiduMap: AMap? = null
    /**
     * Start point read from the intent extras, defaulting to 0.0 when absent; it is the request
     * centre, the circle centre and the origin for each page's distance.
     */
    private var mStartLongitude: Double = 0.0
    private var mStartLatitude: Double = 0.0
    /**
     * True while the panel is expanded; showViewPager reads it to choose the tall list page
     * (340dp) or the compact tag page (115dp).
     */
    private var mLineDetail = false
    /**
     * Stations shown; a station's index here is its page index and the order its marker is built
     * in.
     */
    private var mBusStationList = mutableListOf<BusStationBean>()
    /**
     * Icons created by showMarkers; the recolour branch swaps in a fresh set and recycles the old
     * one, and onDestroy recycles whatever is left.
     */
    private var mBitmapList = mutableListOf<BitmapDescriptor>()
    /**
     * Station name text colour for unselected markers; select below is the text colour for the
     * highlighted one.
     */
    private val normal = -0xff8103
    private val select = -0x1
    /**
     * Page currently selected; updated by onPageSelected and passed back to showViewPager when the
     * pages are rebuilt, so the selection survives a panel change.
     */
    private var currentPosition = 0

    /**
     * ViewPager的页面
     */
    private var viewContains = mutableListOf<View>()


    /**
     * MapView.onCreate must run before initViewMap reads its map. ROUTE_TYPE 0 loads stations from
     * the network around the start point; any other value expects them ready in the NEARSITE
     * extra.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<MapView>(R.id.mv_near).onCreate(savedInstanceState)
        val routeType = intent.getIntExtra("ROUTE_TYPE", 0)
        mStartLatitude = intent.getDoubleExtra("CENTERLATITUDE", 0.0)
        mStartLongitude = intent.getDoubleExtra("CENTERLONGITUDE", 0.0)
        findViewById<ImageView>(R.id.iv_near_back).setOnClickListener {
            finish()
        }
        initViewMap()
        // Only full expand and collapse matter: each rebuilds all pages in the matching form at
        // the current page, while other states such as anchored or dragging leave the pages as
        // they are.
        findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {

            }

            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                when (newState) {
                    PanelState.EXPANDED -> {
                        mLineDetail = true
                        showViewPager(currentPosition)

                    }
                    PanelState.COLLAPSED -> {
                        mLineDetail = false
                        showViewPager(currentPosition)
                    }
                    else -> {}
                }
            }
        })
        // Toggles the panel: collapsed goes to expanded, expanded or anchored goes to collapsed,
        // and any other state, such as while dragging, is ignored.
        findViewById<ImageView>(R.id.iv_near_open).setOnClickListener {
            if (findViewById<SlidingUpPanelLayout>(R.id.sliding_layout) != null) {
                if (findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState == PanelState.COLLAPSED) {
                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState = PanelState.EXPANDED
                } else if (findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState == PanelState.EXPANDED || findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState == PanelState.ANCHORED) {
                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).panelState = PanelState.COLLAPSED
                }
            }
        }
        if (routeType == 0) {
            queryNearStation(mStartLongitude, mStartLatitude)
        } else {
            val busStationList: ArrayList<BusStationBean>
            // API 33 and above use the typed overload; older versions use the untyped one. A
            // missing extra yields an empty list, so no markers are drawn and the pager has no
            // pages.
            busStationList = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableArrayListExtra("NEARSITE", BusStationBean::class.java) ?: ArrayList()
            } else {
                intent.getParcelableArrayListExtra<BusStationBean>("NEARSITE") ?: ArrayList()
            }
            mBusStationList.addAll(busStationList)
            // Starts with the first station highlighted and the camera fitted to all markers.
            showMarkers(0, true)
            showViewPager(currentPosition)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_nearsitemap
    }

    /**
     * The map view is destroyed first, then every icon in mBitmapList is recycled; a failure while
     * recycling is only printed, so teardown still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<MapView>(R.id.mv_near) != null) {
            findViewById<MapView>(R.id.mv_near).onDestroy()
        }
        try {
            if (mBitmapList != null && mBitmapList.isNotEmpty()) {
                for (index in mBitmapList) {
                    index.recycle()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The map's MapView expects the activity's pause and resume to be forwarded to it; onResume
     * below does the same.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mv_near).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mv_near).onResume()
    }

    /**
     *
     * @param latlngList MarkList
     */
    private fun zoomToSpan(latlngList:MutableList<LatLng>) {
        // Does nothing for an empty list, so getLatLngBounds is never asked for bounds with no
        // points. The camera is moved, not animated, to fit all points with 200 px padding; any
        // throwable is printed and leaves the camera where it was.
        try {
            if (latlngList != null && latlngList.isNotEmpty()) {
                val boundsBuilder = getLatLngBounds(latlngList)
                mBaiduMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder, 200))
            }
        } catch (e:Throwable) {
            e?.printStackTrace()
        }

    }

    /**
     *
     * @param unifyList 数据
     * @return 设置全部数据缩放
     */
    private fun getLatLngBounds(unifyList: MutableList<LatLng>?): LatLngBounds {
        // The bounds include only the points in unifyList; the start point is not added, so the
        // view fits the stations alone.
        val instance = LatLngBounds.builder()
        val mStart = LatLng(mStartLatitude, mStartLongitude)
        if (unifyList != null && unifyList.isNotEmpty()) {
            val length = unifyList.size
            for (index in 0 until length) {
                val mEnd = LatLng(2 * mStart.latitude - unifyList[index].latitude, 2 * mStart.longitude - unifyList[index].longitude)
                instance.include(unifyList[index])
            }
        }
        return instance.build()
    }

    /**
     * Converted positions of the markers from the last full rebuild, in mBusStationList order;
     * zoomToSpan fits the camera to them.
     */
    private var mLatlngList = mutableListOf<LatLng>()

    /**
     * Asks for stations around the given point with the Authorization header removed. On a
     * non-null body whose result flag is true, the station list is replaced (null siteResps
     * becomes empty), the markers are rebuilt with the first one highlighted, and the pages are
     * rebuilt at currentPosition. Errors are ignored, leaving the current list and map as they
     * were.
     */
    private fun queryNearStation(longitude: Double, latitude: Double) {
        OkGo.get<BaseResponse<SiteOrLineBean>>("https://bus-api.example/v2_5/travel/homePage/getNearSite")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("areaCode", "430000,430900")
                .params("coordinateType", "3")
                .removeHeader("Authorization")
                .execute(object : JsonCallback<BaseResponse<SiteOrLineBean>>() {
                    override fun onSuccess(response: Response<BaseResponse<SiteOrLineBean>>?) {
                        val siteOrLineBean = response?.body()
                        if (siteOrLineBean != null && siteOrLineBean.result) {
                            val siteOrLineBeanData = siteOrLineBean.data
                            mBusStationList.clear()
                            mBusStationList.addAll(siteOrLineBeanData?.siteResps ?: mutableListOf())
                            showMarkers(0, true)
                            showViewPager(currentPosition)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<SiteOrLineBean>>?) {

                    }
                })
    }

    /**
     * 设置PagerAdapter
     */
    private fun setPagerAdapter() {
        // A fresh adapter each time makes the ViewPager read the page count from viewContains
        // again.
        myPagerAdapter = MyPagerAdapter()
        findViewById<ViewPager>(R.id.vp_line).adapter = myPagerAdapter
    }

    /**
     * 设置页面切换监听
     */
    private fun setPagerListener() {
        // onPageSelected redraws the dots, recolours the markers only when the page really
        // changed, then records the new page. The check means a selection that lands on the page
        // already stored does not redo every icon.
        findViewById<ViewPager>(R.id.vp_line).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                showCicle(position)
                if (currentPosition!=position) {
                    showMarkers(position, false)
                }
                currentPosition = position
            }
        })
    }

    /**
     * Serves the views prebuilt in viewContains instead of inflating pages itself.
     */
    private inner class MyPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * The position is wrapped into range (for example 7 with 5 pages gives 2, and -1 gives 4),
         * and the view is detached from any earlier parent before being added, since a view can
         * have only one parent and the same view objects are reused.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var position = position
            position %= viewContains.size
            if (position < 0) {
                position += viewContains.size
            }
            val view = viewContains[position]
            val parent = view.parent
            if (parent != null) {
                val group = parent as ViewGroup
                group.removeView(view)
            }
            container.addView(view)

            return view
        }

        /**
         * Pages are not removed here; showViewPager empties the ViewPager's children itself before
         * each rebuild.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }

        override fun getCount(): Int {
            return viewContains.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }
    }

    /**
     *
     * @param currentPosition 第几页
     * 设置小圆点
     */
    private fun showCicle(currentPosition: Int?) {
        // Dots are drawn only when there are at least two pages; with one or none, ll_content is
        // left untouched. The row is rebuilt from scratch each call, blue for the index equal to
        // currentPosition and gray for the rest, so a null position leaves every dot gray.
        if (viewContains.size > 1) {
            findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
            for (index in viewContains.indices) {
                val view = LayoutInflater.from(this).inflate(R.layout.layout_cicle, null)
                val imageView = view.findViewById<ImageView>(R.id.iv_image)
                if (currentPosition != null && index == currentPosition) {
                    imageView.setImageResource(R.drawable.blue_cicle)
                } else {
                    imageView.setImageResource(R.drawable.gray_cicle)
                }
                findViewById<LinearLayout>(R.id.ll_content).addView(view)
            }
        }
    }

    /**
     * Markers added by showMarkers, each carrying its BusStationBean as its object; the click
     * handler treats a marker's index here as a page index.
     */
    private var markers = mutableListOf<Marker>()
    /**
     *
     * @param position 第几页
     * 打点
     */
    private fun showMarkers(position: Int, isFirst: Boolean) {
        //先清空之前的坐标信息
        if (isFirst) {
            // When isFirst is true, all markers are rebuilt and the station at position is
            // highlighted. Otherwise the existing markers get new icons, and every marker whose
            // siteId equals that of mBusStationList[position] is highlighted. Each call creates
            // new BitmapDescriptors, which are kept in mBitmapList until a page change replaces
            // them or onDestroy.
            mLatlngList.clear()
            // Rebuild path: all overlays are cleared from the map first, then one marker per
            // station is added in list order, with an icon drawn from layout_map_infocontents.
            if (mBusStationList.isNotEmpty()) {
                mBaiduMap?.clear()
                for (index in mBusStationList.indices) {
                    //自定义info窗口
                    val view = LayoutInflater.from(this).inflate(R.layout.layout_map_infocontents, null)
                    val tvName = view.findViewById<TextView>(R.id.snippet)
                    val lnsBg = view.findViewById<LinearLayout>(R.id.ln_bg)
                    tvName.text = mBusStationList[index].siteName
                    if (position == index) {
                        tvName.setTextColor(select)
                        lnsBg.setBackgroundResource(R.drawable.icon_line_blue)
                    } else {
                        lnsBg.setBackgroundResource(R.drawable.icon_line)
                        tvName.setTextColor(normal)
                    }
                    val bitmap = BitmapDescriptorFactory.fromView(view)
                    mBitmapList.add(bitmap)
                    //GPS坐标转高德坐标
                    val mEndLatLng: LatLng = MapUtils.conversionLatLng(LatLng(mBusStationList[index].latitude, mBusStationList[index].longitude), this, CoordinateConverter.CoordType.GPS)
                    // The converted position is stored in index order, so mLatlngList lines up
                    // with mBusStationList.
                    mLatlngList.add(mEndLatLng)
                    val option = MarkerOptions().position(mEndLatLng).icon(bitmap).zIndex(4f)
                    val marker = mBaiduMap?.addMarker(option)
                    // The station is attached so the recolour branch and the click handler can
                    // read its siteId back from the marker.
                    marker?.setObject(mBusStationList[index])
                    if (marker != null) {
                        markers.add(marker)
                    }

                }
                if (markers.isNotEmpty()) {
                    // The first marker is raised above the others; it is the highlighted one when
                    // position is 0, as both callers that rebuild pass.
                    markers.firstOrNull()?.setToTop()
                }
                // Adds a filled 500 m circle around the start point; it is drawn again here
                // because clearing the map removed the previous one.
                initCircle()
                zoomToSpan(mLatlngList)

            }
        } else {
            // Recolour path: markers stay where they are and only their icons change, and position
            // must be a valid index into mBusStationList. Old icons are snapshotted and recycled
            // only after every marker has its new icon, so no marker is left showing a recycled
            // bitmap.
            if (markers.isNotEmpty()) {
                val oldBitmaps = mBitmapList.toList()
                mBitmapList.clear()
                for (marker in markers) {
                    // The cast expects each marker to carry a BusStationBean, as the rebuild path
                    // sets on every marker it adds.
                    val station: BusStationBean = marker.`object` as BusStationBean
                    if (station.siteId == mBusStationList[position].siteId) {
                        // The matching marker is raised so its highlighted label draws over
                        // overlapping neighbours.
                        marker.setToTop()
                        val view = LayoutInflater.from(this).inflate(R.layout.layout_map_infocontents, null)
                        val tvName = view.findViewById<TextView>(R.id.snippet)
                        val lnsBg = view.findViewById<LinearLayout>(R.id.ln_bg)
                        tvName.text = station.siteName
                        tvName.setTextColor(select)
                        lnsBg.setBackgroundResource(R.drawable.icon_line_blue)
                        val bitmap = BitmapDescriptorFactory.fromView(view)
                        mBitmapList.add(bitmap)
                        marker.setIcon(bitmap)
                    } else {
                        //自定义info窗口
                        val view = LayoutInflater.from(this).inflate(R.layout.layout_map_infocontents, null)
                        val tvName = view.findViewById<TextView>(R.id.snippet)
                        val lnsBg = view.findViewById<LinearLayout>(R.id.ln_bg)
                        tvName.text = station.siteName
                        lnsBg.setBackgroundResource(R.drawable.icon_line)
                        tvName.setTextColor(normal)
                        val bitmap = BitmapDescriptorFactory.fromView(view)
                        mBitmapList.add(bitmap)
                        marker.setIcon(bitmap)
                    }
                }
                for (old in oldBitmaps) {
                    old.recycle()
                }
            }

        }
        // Refits the camera to mLatlngList; that list changes only in the rebuild branch, so the
        // recolour branch refits to the same markers.
        zoomToSpan(mLatlngList)

        /**
         * 点击marker时切换到对应站点的页面并置顶该marker
         */
        mBaiduMap?.setOnMarkerClickListener {
            if (it.`object` != null) {
                val busStationBean = it.`object` as BusStationBean
                var p = -1
                for (index in markers.indices) {
                    val station = markers[index].`object` as BusStationBean
                    if (station.siteId == busStationBean.siteId) {
                        p = index
                        break
                    }
                }
                if (p != -1) {
                    // Uses the marker index as the page index, which relies on markers being in
                    // the same order as the pages.
                    findViewById<ViewPager>(R.id.vp_line).currentItem = p
                    markers[p].setToTop()
                }
            }
            true
        }
    }

    @SuppressLint("CheckResult")
    @TargetApi(23)
    private fun showViewPager(position: Int?) {
        // Two decimal places, for example 1534.2 m shows as 1.53km and 850.456 m as 850.46m.
        val decimalFormat = DecimalFormat("0.00")      //格式化小数
        // Every page is rebuilt from scratch: the view list and the ViewPager's children are
        // emptied before the new adapter is set.
        viewContains.clear()
        findViewById<ViewPager>(R.id.vp_line).removeAllViews()
        //判断是否打开
        if (mLineDetail) {
            // Page height follows the panel: 340dp when expanded and 115dp when collapsed,
            // converted to pixels; requestLayout applies the new height.
            findViewById<ViewPager>(R.id.vp_line).layoutParams.height = DeviceUtils.dip2px(this, 340f)
        } else {
            findViewById<ViewPager>(R.id.vp_line).layoutParams.height = DeviceUtils.dip2px(this, 115f)
        }
        findViewById<ViewPager>(R.id.vp_line).requestLayout()

        // Adapter and listener are set before the pages exist; notifyDataSetChanged below tells
        // the adapter once all pages are in viewContains.
        setPagerAdapter()
        setPagerListener()
        if (mBusStationList.isNotEmpty()) {
            for (index in mBusStationList.indices) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.layout_bottom_bussite, null)
                val tvName = inflate.findViewById<TextView>(R.id.tv_station)
                val tvDistance = inflate.findViewById<TextView>(R.id.tv_distance)
                val tvGoto = inflate.findViewById<TextView>(R.id.tv_goto)
                val tagFlowLayout = inflate.findViewById<TagFlowLayout>(R.id.tfl_bus_name)
                val mTab = inflate.findViewById<CustomScrollView>(R.id.scroll_line)
                val recyclerView = inflate.findViewById<RecyclerView>(R.id.rl_nearsite)
                tvName.text = mBusStationList[index].siteName
                val mStartLatLng = LatLng(mStartLatitude, mStartLongitude)
                val mStartImp = MapUtils.conversionLatLng(mStartLatLng, this, CoordinateConverter.CoordType.GPS)
                val mEndLatLng = MapUtils.conversionLatLng(LatLng(mBusStationList[index].latitude, mBusStationList[index].longitude), this, CoordinateConverter.CoordType.GPS)
                // Both ends are converted from GPS before the straight-line distance in metres is
                // measured; anything over 1000 m is shown in km.
                if (AMapUtils.calculateLineDistance(mStartImp, mEndLatLng) > 1000) {
                    tvDistance.text = "${decimalFormat.format(AMapUtils.calculateLineDistance(mStartImp, mEndLatLng) / 1000)}km"
                } else {
                    tvDistance.text = "${decimalFormat.format(AMapUtils.calculateLineDistance(mStartImp, mEndLatLng))}m"
                }
                // Opens WalkRouteActivity with the converted station position as its destination.
                tvGoto.setOnClickListener {
                    val intent = Intent(this, WalkRouteActivity::class.java)
                    intent.putExtra("endLatitude", mEndLatLng.latitude)
                    intent.putExtra("endLongitude", mEndLatLng.longitude)
                    startActivity(intent)
                }
                // Expanded form: a vertical RecyclerView listing the lines replaces the horizontal
                // tag row.
                if (mLineDetail) {
                    mTab.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    val mLayoutManager = LinearLayoutManager(this)//创建布局管理者
                    mLayoutManager.orientation = LinearLayoutManager.VERTICAL//设置为纵向滚动
                    recyclerView.layoutManager = mLayoutManager//设置布局管理器
                    val mItemDecoration = SpacesItemDecoration(0)//创建自定义的ItemDecoration
                    recyclerView.addItemDecoration(mItemDecoration)//给RecyclerView添加ItemDecoration
                    if (mBusStationList[index].lineResps != null && mBusStationList[index].lineResps.isNotEmpty()) {
                        val nearSiteBusNameAdapter = NearSiteAdapter(this, mBusStationList[index].lineResps)
                        recyclerView.adapter = nearSiteBusNameAdapter
                        // Tapping a line copies its fields into a HomeNearLineBean and opens the
                        // simulation map route through ARouter, passing the bean and the line's id
                        // and name.
                        nearSiteBusNameAdapter.setListener { posey ->
                            val listLineBean = mBusStationList[index].lineResps[posey]
                            if (listLineBean != null) {
                                val homeNearLineBean = HomeNearLineBean()
                                homeNearLineBean.lineId = listLineBean.lineId
                                homeNearLineBean.lineName = listLineBean.lineName
                                homeNearLineBean.lineUpStartTime = listLineBean.lineUpStartTime
                                homeNearLineBean.lineUpEndTime = listLineBean.lineUpEndTime
                                homeNearLineBean.lineDownStartTime = listLineBean.lineDownStartTime
                                homeNearLineBean.lineDownEndTime = listLineBean.lineDownEndTime
                                homeNearLineBean.lineMasterName = listLineBean.lineMasterName
                                homeNearLineBean.lineSlaveName = listLineBean.lineSlaveName
                                homeNearLineBean.driveCode = listLineBean.driveCode
                                ARouter.getInstance().build("/sim/SimulationMapActivity")
                                        .withSerializable("nearLine", homeNearLineBean)
                                        .withString("isAbleSwitch", "up")
                                        .withString("lineId", listLineBean.lineId)
                                        .withString("lineName", listLineBean.lineName)
                                        .navigation()
                            }
                        }
                    }
                    // The panel can be dragged only while the list rests at its top. Panel touch
                    // is off while the user drags the list, and once scrolling stops it is turned
                    // back on only if item 0 is fully visible. A missing layout manager keeps it
                    // off.
                    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                            when (newState) {

                                RecyclerView.SCROLL_STATE_IDLE -> {
                                    val firstItem: Int?
                                    if (mLayoutManager == null) {
                                        firstItem = null
                                    } else {
                                        firstItem = mLayoutManager.findFirstCompletelyVisibleItemPosition()
                                    }
                                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).setTouchEnabled(firstItem != null && firstItem == 0)
                                }
                                RecyclerView.SCROLL_STATE_DRAGGING -> {
                                    findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).setTouchEnabled(false)
                                }

                            }
                        }

                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                        }
                    })
                } else {
                    // Compact form: the line names go in a TagFlowLayout inside the horizontal
                    // scroll view, and the list is hidden.
                    mTab.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    if (mBusStationList[index].lineResps != null && mBusStationList[index].lineResps.isNotEmpty()) {
                        val lineResps = mBusStationList[index].lineResps
                        // Each tag is a TextView inflated from near_line_flowlayout that shows the
                        // line name, or nothing if the entry is null.
                        val tagAdapter = object : TagAdapter<ListLineBean>(lineResps) {
                            override fun getView(parent: FlowLayout?, position: Int, s: ListLineBean?): View {
                                val tv = LayoutInflater.from(this@NearSiteMapActivity).inflate(R.layout.near_line_flowlayout, null) as TextView
                                tv.text = s?.lineName
                                return tv
                            }

                        }
                        tagFlowLayout.adapter = tagAdapter
                        // The tag position indexes the same lineResps list the adapter was built
                        // from; a click is handled as in the expanded list and is always reported
                        // as consumed.
                        tagFlowLayout.setOnTagClickListener { view, position, parent ->
                            if (mBusStationList.isNotEmpty()) {
                                val listLineBean = mBusStationList[index].lineResps[position]
                                if (listLineBean != null) {
                                    val homeNearLineBean = HomeNearLineBean()
                                    homeNearLineBean.lineId = listLineBean.lineId
                                    homeNearLineBean.lineName = listLineBean.lineName
                                    homeNearLineBean.lineUpStartTime = listLineBean.lineUpStartTime
                                    homeNearLineBean.lineUpEndTime = listLineBean.lineUpEndTime
                                    homeNearLineBean.lineDownStartTime = listLineBean.lineDownStartTime
                                    homeNearLineBean.lineDownEndTime = listLineBean.lineDownEndTime
                                    homeNearLineBean.lineMasterName = listLineBean.lineMasterName
                                    homeNearLineBean.lineSlaveName = listLineBean.lineSlaveName
                                    homeNearLineBean.driveCode = listLineBean.driveCode
                                    ARouter.getInstance().build("/sim/SimulationMapActivity")
                                            .withSerializable("nearLine", homeNearLineBean)
                                            .withString("isAbleSwitch", "up")
                                            .withString("lineId", listLineBean.lineId)
                                            .withString("lineName", listLineBean.lineName)
                                            .navigation()
                                }
                            }
                            true
                        }
                    }

                    // Panel dragging is turned on when the tag row scrolls to its end and off when
                    // it scrolls back to its start.
                    mTab.setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener {
                        override fun onScrollToEnd() {
                            findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).setTouchEnabled(true)
                        }

                        override fun onScrollToStart() {
                            findViewById<SlidingUpPanelLayout>(R.id.sliding_layout).setTouchEnabled(false)
                        }
                    })
                }
                // Pages are added in mBusStationList order, so a page index equals a station
                // index.
                viewContains.add(inflate)
            }
            myPagerAdapter?.notifyDataSetChanged()
            // Restores the requested page, or the first when position is null; with an empty
            // station list none of this runs.
            findViewById<ViewPager>(R.id.vp_line).currentItem = position ?: 0
            showCicle(position)
        }
    }

    override fun getStatusBar(): Int {
        return 3
    }


    /**
     * 设置UI
     */
    private fun initViewMap() {
        // Rotation, compass and on-screen zoom buttons are turned off and pinch zoom stays on; the
        // camera cannot zoom out past level 10.
        mBaiduMap = findViewById<MapView>(R.id.mv_near).map
        mUiSettings = mBaiduMap?.uiSettings
        mUiSettings?.isRotateGesturesEnabled = false
        mUiSettings?.isZoomGesturesEnabled = true
        mUiSettings?.isCompassEnabled = false
        mUiSettings?.isZoomControlsEnabled = false
        //最小缩放级别
        mBaiduMap?.minZoomLevel = 10F
    }

    /**
     * 以起点为中心、半径500米的圆
     */
    private fun initCircle() {
        //构建圆点的位置
        // 实例化一个地理坐标点
        val centerpoint = LatLng(mStartLatitude, mStartLongitude)
        //圆
        val circle = CircleOptions().center(centerpoint).radius(500.0).fillColor(ContextCompat.getColor(this, R.color.location_color))
                .strokeWidth(0f)
        //在地图上添加圆
        mBaiduMap?.addCircle(circle)


    }
}
