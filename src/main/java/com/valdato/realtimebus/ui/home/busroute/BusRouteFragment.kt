/*
 * Shows the bus route home screen: a start field, an end field and a five-column grid of saved
 * places, and opens route planning once both ends pass validation. Saved places live in the
 * LocationStation table through locationStationDao. Every change writes the table, reloads all
 * rows into mStationList, appends an add tile while fewer than ten rows exist, and hands the list
 * back to mBusRouteAdapter. Places are picked in SearchSiteActivity, launched with a type code;
 * onActivityResult uses the returned TYPE_CODE to fill mStartStation, mEndStation or a stored row.
 * When location permission is held, the AMap listener fills the start with the current position,
 * and a flow ad fills the flAd card when the app's advert settings ask for it.
 */
package com.valdato.realtimebus.ui.home.busroute

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationListener
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import com.lanmevik.media.flow.PandaFlowManager
import com.lanmevik.media.listener.PandaFlowListener
import com.valdato.amaplibrary.LocationService
import com.valdato.commonlib.base.BaseFragment
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.db.LocationStationDao
import com.valdato.realtimebus.entity.LocationSiteBean
import com.valdato.realtimebus.entity.LocationStation
import com.valdato.realtimebus.ui.routeplanning.RoutePlanningActivity
import com.valdato.realtimebus.ui.searchsite.SearchSiteActivity
import com.valdato.realtimebus.widget.imagepicker.utils.PermissionUtil

/**
 * Station type codes used here: 1 is the home slot and 2 the work slot, both seeded once and reset
 * rather than deleted. 3 is the add tile, built in memory and never stored by this class. 4 is a
 * place the user saved. 5 and 6 mark the start and end fields, both when sent to
 * SearchSiteActivity and when stamped on mStartStation or mEndStation.
 */
class BusRouteFragment : BaseFragment<BusRouteContract.View, BusRouteContract.Presenter>(), BusRouteContract.View {

    companion object {
        /**
         * Request code for every SearchSiteActivity launch; onActivityResult tells start, end and
         * saved-place results apart by the TYPE_CODE extra, not by this code.
         */
        const val REQUEST_CODE: Int = 0x1023
    }

    /**
     * Created in initView over mStationList. It is lateinit, so initData or any handler touching
     * it before initView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mBusRouteAdapter: BusRouteAdapter
    /**
     * Records which hint layout the swap button last applied: false means the start field carries
     * the current-position hint, true means the hints have moved to the end field. Only the swap
     * click flips it.
     */
    private var isSwitch = false
    override var mPresenter: BusRouteContract.Presenter = BusRoutePresenter()
    /**
     * Backing list for the grid: the LocationStation rows in loadAll order, plus a trailing add
     * tile when there are fewer than ten rows. The same list object goes to the adapter's
     * constructor and to every setNewData call, and it is rebuilt in place with clear and addAll.
     */
    private val mStationList = mutableListOf<LocationStation>()
    /**
     * Route start, filled by the location listener, by a start pick result or by the swap button.
     * Only its name, coordinates and city are used when a route is launched, and its city must
     * equal mEndStation's.
     */
    private val mStartStation = LocationStation()
    /**
     * Route end, filled by an end pick result, by tapping a saved place that has coordinates, or
     * by the swap button.
     */
    private val mEndStation = LocationStation()
    /**
     * Set in initView from the DBManager session and may stay null; every database step then falls
     * through its safe call, and the grid gets only what is already in mStationList.
     */
    private var locationStationDao: LocationStationDao? = null
    /**
     * Created on first use in loadAd and released in onDestroy.
     */
    private var pandaFlowManager: PandaFlowManager? = null
    /**
     * Created only when location permission is already granted; nulled in onDestroyView so the
     * next initView builds a fresh service.
     */
    private var mLocationService: LocationService? = null
    /**
     * Receives AMap location updates. A result with errorCode 0 turns the start into the current
     * position and labels it. Any other result leaves mStartStation as it was but blanks the start
     * field and shows the enter-start hint. It reaches the view with view!!, which is why
     * onDestroyView unregisters it before the view is torn down.
     */
    private val mListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            mStartStation.city = location.city
            mStartStation.latitude = location.latitude
            mStartStation.longitude = location.longitude
            // Fixed current-position label; the validation steps compare field texts, so an end
            // place carrying this same name is refused as identical.
            mStartStation.stationName = "我的位置"

            view!!.findViewById<TextView>(R.id.txtStartLocation).text = mStartStation.stationName

        } else {
            view!!.findViewById<TextView>(R.id.txtStartLocation).text = ""
            view!!.findViewById<TextView>(R.id.txtStartLocation).hint = "请输入起点"
        }
    }

    /**
     * Seeds the table and fills the grid. It relies on initView having set locationStationDao and
     * mBusRouteAdapter. With an empty table it inserts the home (type 1) and work (type 2)
     * placeholders, so a first run shows three cells: home, work and the add tile.
     */
    override fun initData() {
        view!!.findViewById<TextView>(R.id.txtStartLocation).text = mStartStation.stationName

        view!!.findViewById<TextView>(R.id.txtEndLocation).text = mEndStation.stationName

        val stationBeans = locationStationDao?.loadAll()

        if (stationBeans == null || stationBeans.isEmpty()) {
            val locationStation = LocationStation("设置回家", 1)

            val locationStation2 = LocationStation("设置上班", 2)

            locationStationDao?.insertOrReplace(locationStation)

            locationStationDao?.insertOrReplace(locationStation2)
        }

        // Reloads after seeding so the grid shows the stored rows rather than the two local
        // objects.
        val locationStationDaoList = locationStationDao?.loadAll()

        // Adds without clearing first, so mStationList must still be empty when this runs.
        locationStationDaoList?.let { it ->
            mStationList.addAll(it)

            // The add tile appears only while there are fewer than ten stored rows: nine rows give
            // ten cells with the tile last, and ten rows give ten cells with no tile. Every reload
            // below applies the same rule.
            if (mStationList.size < 10) {
                val locationStation = LocationStation("添加位置", 3)
                mStationList.add(locationStation)
            }
        }

        // The adapter receives mStationList itself, the same list the click handlers iterate when
        // they change isChoose.
        mBusRouteAdapter.setNewData(mStationList)

    }

    /**
     * Builds the screen: styles the system bars, opens the DAO, sets up the grid, wires the
     * handlers, starts location if permitted and finally requests an ad. The DAO and the adapter
     * must exist before initData or any handler here runs.
     */
    @SuppressLint("CheckResult")
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.statusbar_color)
                .navigationBarColor(R.color.statusbar_color)
                .titleBarMarginTop(R.id.linearSearch)
                .init()

        // getDaoSession may return null, which leaves locationStationDao null.
        locationStationDao = DBManager.getInstance(activity).getDaoSession()?.locationStationDao

        // Five saved places per row.
        view!!.findViewById<RecyclerView>(R.id.recyLocation).layoutManager = GridLayoutManager(activity, 5)

        mBusRouteAdapter = BusRouteAdapter(R.layout.layout_busroute_item, mStationList)

        view.findViewById<RecyclerView>(R.id.recyLocation).adapter = mBusRouteAdapter

        //起点位置
        view.findViewById<TextView>(R.id.txtStartLocation).setOnClickListener {
            // Type 5 marks this as a start pick; a result carrying TYPE_CODE 5 fills the start
            // field and mStartStation.
            val intent = Intent(activity, SearchSiteActivity::class.java)
            intent.putExtra("type", 5)
            startActivityForResult(intent, REQUEST_CODE)
        }

        //终点位置
        view.findViewById<TextView>(R.id.txtEndLocation).setOnClickListener {
            // Type 6 marks this as an end pick; a result carrying TYPE_CODE 6 fills the end field
            // and mEndStation.
            val intent = Intent(activity, SearchSiteActivity::class.java)
            intent.putExtra("type", 6)
            startActivityForResult(intent, REQUEST_CODE)
        }
        //常用位置：删除或选为终点
        mBusRouteAdapter.setOnItemChildClickListener { adapter, view, position ->
            val locationStation: LocationStation = adapter.getItem(position) as LocationStation
            when (view.id) {
                R.id.imgDelete -> {
                    when (locationStation.type) {
                        1 -> {
                            // Finds the single stored home row by type; when unique returns null,
                            // the let skips both the reset and the refresh.
                            val data: LocationStation? = locationStationDao?.queryBuilder()
                                    ?.where(LocationStationDao.Properties.Type.eq("1"))
                                    ?.unique()

                            data?.let {
                                it.stationName = "设置回家"
                                // Zero coordinates are the marker the linearRoute branch reads as
                                // an unset slot.
                                it.latitude = 0.0
                                it.longitude = 0.0
                                it.city = ""
                                it.isChoose = false
                                locationStationDao?.update(it)
                                val stations: MutableList<LocationStation>? = locationStationDao?.loadAll()

                                stations?.let { it1 ->
                                    mStationList.clear()
                                    mStationList.addAll(it1)
                                    if (mStationList.size < 10) {
                                        val locationStation1 = LocationStation("添加位置", 3)
                                        mStationList.add(locationStation1)
                                    }
                                }

                                // Runs even when loadAll returned null, in which case the grid is
                                // redisplayed unchanged.
                                mBusRouteAdapter.setNewData(mStationList)
                            }
                        }
                        // Same reset as the home branch, applied to the work row with its own
                        // placeholder label.
                        2 -> {
                            val data: LocationStation? = locationStationDao?.queryBuilder()
                                    ?.where(LocationStationDao.Properties.Type.eq("2"))
                                    ?.unique()

                            data?.let {
                                it.stationName = "设置上班"
                                it.latitude = 0.0
                                it.longitude = 0.0
                                it.city = ""
                                it.isChoose = false
                                locationStationDao?.update(it)
                                val stations: MutableList<LocationStation>? = locationStationDao?.loadAll()
                                stations?.let { it1 ->
                                    mStationList.clear()
                                    mStationList.addAll(it1)
                                    if (mStationList.size < 10) {
                                        val locationStation1 = LocationStation("添加位置", 3)
                                        mStationList.add(locationStation1)
                                    }
                                }

                                mBusRouteAdapter.setNewData(mStationList)
                            }
                        }
                        else -> {
                            //删除选中数据
                            val data = locationStationDao?.queryBuilder()
                                    ?.where(LocationStationDao.Properties.StationName.eq(locationStation.stationName),
                                            LocationStationDao.Properties.Type.eq("4"))
                                    ?.unique()

                            locationStationDao?.delete(data)

                            // 刷新列表
                            val locationStationDaoList = locationStationDao?.loadAll()

                            locationStationDaoList?.let { it ->
                                mStationList.clear()
                                mStationList.addAll(it)
                                if (mStationList.size < 10) {
                                    val locationStation1 = LocationStation("添加位置", 3)
                                    mStationList.add(locationStation1)
                                }
                            }

                            mBusRouteAdapter.setNewData(mStationList)
                        }
                    }
                }
                // Tap on the cell body. A cell without positive coordinates counts as unset: every
                // cell leaves the chosen state and the search opens with the cell's own type. For
                // example, a reset home slot (type 1, latitude 0.0) asks for a home place, and the
                // add tile (type 3) asks for a new saved place.
                R.id.linearRoute -> {

                    if (locationStation.latitude <= 0 || locationStation.longitude <= 0) {

                        if (mStationList.isNotEmpty()) {
                            for (item in mStationList) {
                                item.isChoose = false
                            }
                        }

                        // Redraws so no cell still shows as chosen when the search opens.
                        mBusRouteAdapter.notifyDataSetChanged()

                        val intent = Intent(activity, SearchSiteActivity::class.java)
                        // The cell's type becomes the request type; results with TYPE_CODE 1, 2 or
                        // 3 update the home row, the work row or the saved places.
                        intent.putExtra("type", locationStation.type)
                        startActivityForResult(intent, REQUEST_CODE)
                        return@setOnItemChildClickListener
                    }

                    // Outside the chosen state, tapping a place that is set makes it the end and
                    // launches route planning at once, using the same three checks as the search
                    // button.
                    if (!locationStation.isChoose) {
                        requireView().findViewById<TextView>(R.id.txtEndLocation).text = locationStation.stationName

                        // Copies the tapped place into mEndStation field by field, so a later
                        // reset of the stored row does not alter the pending end.
                        mEndStation.stationName = locationStation.stationName
                        mEndStation.latitude = locationStation.latitude
                        mEndStation.longitude = locationStation.longitude
                        mEndStation.city = locationStation.city

                        // The checks read the field texts, not the station objects, so the start
                        // field must show a name, such as the current-position label set by the
                        // location listener.
                        val startPoint = requireView().findViewById<TextView>(R.id.txtStartLocation).text.toString()
                        val endPoint = requireView().findViewById<TextView>(R.id.txtEndLocation).text.toString()

                        if (StringUtils.isEmpty(startPoint) || StringUtils.isEmpty(endPoint)) {
                            showError("起点或终点位置不能为空")
                            return@setOnItemChildClickListener
                        }

                        if (startPoint == endPoint) {
                            showError("起点和终点位置不能相同")
                            return@setOnItemChildClickListener
                        }

                        // A route is launched only when both ends carry the same city value; a
                        // pair from different cities stops here with an error.
                        if (mStartStation.city != mEndStation.city) {
                            showError("起点和终点距离过长")
                            return@setOnItemChildClickListener
                        }

                        val intent = Intent(activity, RoutePlanningActivity::class.java)
                        intent.putExtra("startPoint", mStartStation)
                        intent.putExtra("endPoint", mEndStation)

                        // Passes the linearSearch bar as the shared element named share for the
                        // transition into RoutePlanningActivity.
                        val compat = ActivityOptions.makeSceneTransitionAnimation(activity,
                                Pair.create(requireView().findViewById<LinearLayout>(R.id.linearSearch), "share"))

                        startActivity(intent, compat.toBundle())
                    } else {
                        when (locationStation.type) {
                            1 -> {
                                val data: LocationStation? = locationStationDao?.queryBuilder()
                                        ?.where(LocationStationDao.Properties.Type.eq("1"))
                                        ?.unique()

                                data?.let {
                                    it.stationName = "设置回家"
                                    it.latitude = 0.0
                                    it.longitude = 0.0
                                    it.city = ""
                                    it.isChoose = false
                                    locationStationDao?.update(it)
                                    val stations: MutableList<LocationStation>? = locationStationDao?.loadAll()

                                    stations?.let { it1 ->
                                        mStationList.clear()
                                        mStationList.addAll(it1)
                                        if (mStationList.size < 10) {
                                            val locationStation1 = LocationStation("添加位置", 3)
                                            mStationList.add(locationStation1)
                                        }
                                    }

                                    mBusRouteAdapter.setNewData(mStationList)
                                }
                            }
                            2 -> {
                                val data: LocationStation? = locationStationDao?.queryBuilder()
                                        ?.where(LocationStationDao.Properties.Type.eq("2"))
                                        ?.unique()

                                data?.let {
                                    it.stationName = "设置上班"
                                    it.latitude = 0.0
                                    it.longitude = 0.0
                                    it.city = ""
                                    it.isChoose = false
                                    locationStationDao?.update(it)
                                    val stations: MutableList<LocationStation>? = locationStationDao?.loadAll()
                                    stations?.let { it1 ->
                                        mStationList.clear()
                                        mStationList.addAll(it1)
                                        if (mStationList.size < 10) {
                                            val locationStation1 = LocationStation("添加位置", 3)
                                            mStationList.add(locationStation1)
                                        }
                                    }

                                    mBusRouteAdapter.setNewData(mStationList)
                                }
                            }
                            else -> {
                                val data = locationStationDao?.queryBuilder()
                                        ?.where(LocationStationDao.Properties.StationName.eq(locationStation.stationName),
                                                LocationStationDao.Properties.Type.eq("4"))
                                        ?.unique()

                                locationStationDao?.delete(data)

                                // 刷新列表
                                val locationStationDaoList = locationStationDao?.loadAll()

                                locationStationDaoList?.let { it ->
                                    mStationList.clear()
                                    mStationList.addAll(it)
                                    if (mStationList.size < 10) {
                                        val locationStation1 = LocationStation("添加位置", 3)
                                        mStationList.add(locationStation1)
                                    }
                                }

                                mBusRouteAdapter.setNewData(mStationList)
                            }
                        }
                    }
                }
            }

        }

        // A long press on any cell child marks every cell chosen and redraws. Returning true
        // consumes the press, so no click follows it.
        mBusRouteAdapter.setOnItemChildLongClickListener { adapter, view, position ->

            if (mStationList.isNotEmpty()) {
                for (item in mStationList) {
                    item.isChoose = true
                }
            }

            mBusRouteAdapter.notifyDataSetChanged()

            return@setOnItemChildLongClickListener true
        }

        //起点终点切换
        view.findViewById<ImageView>(R.id.switchStartEnd).setOnClickListener {

            // Swaps start and end through a temporary copy. Only name, coordinates and city move;
            // each object keeps its own type.
            val locationStation = LocationStation()
            locationStation.stationName = mStartStation.stationName
            locationStation.latitude = mStartStation.latitude
            locationStation.longitude = mStartStation.longitude
            locationStation.city = mStartStation.city

            mStartStation.stationName = mEndStation.stationName
            mStartStation.latitude = mEndStation.latitude
            mStartStation.longitude = mEndStation.longitude
            mStartStation.city = mEndStation.city

            mEndStation.stationName = locationStation.stationName
            mEndStation.latitude = locationStation.latitude
            mEndStation.longitude = locationStation.longitude
            mEndStation.city = locationStation.city

            // Each swap flips the hints and trades their two hint colours, so the current-position
            // hint follows whichever field now holds the position. The first click puts the
            // enter-start hint on the start field and the position hint on the end field, and the
            // second click restores them.
            if (!isSwitch) {

                view.findViewById<TextView>(R.id.txtStartLocation).hint = "请输入起点"
                view.findViewById<TextView>(R.id.txtEndLocation).hint = "我的位置"

                view.findViewById<TextView>(R.id.txtStartLocation).setHintTextColor(Color.parseColor("#969696"))
                view.findViewById<TextView>(R.id.txtEndLocation).setHintTextColor(Color.parseColor("#333333"))

                view.findViewById<TextView>(R.id.txtStartLocation).text = mStartStation.stationName
                view.findViewById<TextView>(R.id.txtEndLocation).text = mEndStation.stationName

                isSwitch = true
            } else {

                view.findViewById<TextView>(R.id.txtStartLocation).hint = "我的位置"
                view.findViewById<TextView>(R.id.txtEndLocation).hint = "请输入终点"

                view.findViewById<TextView>(R.id.txtStartLocation).setHintTextColor(Color.parseColor("#333333"))
                view.findViewById<TextView>(R.id.txtEndLocation).setHintTextColor(Color.parseColor("#969696"))

                view.findViewById<TextView>(R.id.txtStartLocation).text = mStartStation.stationName
                view.findViewById<TextView>(R.id.txtEndLocation).text = mEndStation.stationName

                isSwitch = false
            }
        }

        //搜索
        view.findViewById<ImageView>(R.id.imgSearch).setOnClickListener {
            // Logs the Transfer analytics event on every tap, before validation. The checks then
            // run in order: both texts non-empty, the texts different, the cities equal.
            // RoutePlanningActivity opens only when all three pass.
            MobclickAgent.onEvent(activity, "Transfer")
            val startPoint: String = view.findViewById<TextView>(R.id.txtStartLocation).text.toString()
            val endPoint: String = view.findViewById<TextView>(R.id.txtEndLocation).text.toString()

            if (StringUtils.isEmpty(startPoint) || StringUtils.isEmpty(endPoint)) {
                showError("起点或终点位置不能为空")
                return@setOnClickListener
            }

            if (startPoint == endPoint) {
                showError("起点和终点位置不能相同")
                return@setOnClickListener
            }

            if (mStartStation.city != mEndStation.city) {
                showError("起点和终点距离过长")
                return@setOnClickListener
            }

            val intent = Intent(activity, RoutePlanningActivity::class.java)
            // The extras carry the LocationStation objects themselves, so LocationStation must be
            // Serializable or Parcelable for putExtra to accept them.
            intent.putExtra("startPoint", mStartStation)
            intent.putExtra("endPoint", mEndStation)

            val compat = ActivityOptions.makeSceneTransitionAnimation(activity,
                    Pair.create(view.findViewById<LinearLayout>(R.id.linearSearch), "share"))

            startActivity(intent, compat.toBundle())
        }

        // Leaves the chosen state: clears isChoose on every cell and redraws.
        view.findViewById<LinearLayout>(R.id.liOnClearClick).setOnClickListener {
            if (mStationList.isNotEmpty()) {
                for (item in mStationList) {
                    item.isChoose = false
                }
            }

            mBusRouteAdapter.notifyDataSetChanged()
        }

        // Location starts only when both coarse and fine location permissions check out; otherwise
        // the start field is blank and shows the enter-start hint.
        if (PermissionUtil.checkPermissions(requireContext(), mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            mLocationService = LocationService(activity!!, true)

            // The default client options are applied before the listener is registered and the
            // service started.
            val mLocationOption = mLocationService!!.defaultLocationClientOption
            mLocationService!!.setLocationOption(mLocationOption)

            // 注册监听
            mLocationService!!.registerListener(mListener)

            // 启动
            mLocationService!!.start()
        } else {
            view.findViewById<TextView>(R.id.txtStartLocation).text = ""
            view.findViewById<TextView>(R.id.txtStartLocation).hint = "请输入起点"
        }

        loadAd()
    }

    /**
     * Requests a flow ad only when the app-wide advertBean exists and its advertTypeCode is "3";
     * otherwise nothing happens and the flAd card stays as laid out. The width is the screen width
     * in dp minus 32: a 1080-pixel screen at density 3.0 is 360 dp, so the request asks for 328 by
     * 100.
     */
    private fun loadAd() {
        val advertBean = RealTimeApp.getInstance().advertBean
        if (advertBean != null) {
            val advertTypeCode = advertBean.advertTypeCode
            if (advertTypeCode != null && advertTypeCode == "3") {
                // Created once and reused on later calls; onDestroy releases it.
                if (null == pandaFlowManager) {
                    pandaFlowManager = PandaFlowManager(requireActivity())
                }

                val dm: DisplayMetrics = resources.displayMetrics
                val screenWidth: Int = (dm.widthPixels / dm.density).toInt()
                pandaFlowManager?.requestFlowAd(requireActivity(), "YOUR_FLOW_AD_ID", screenWidth - 32, 100, object : PandaFlowListener {
                    // A close empties the card but leaves it visible, an error hides the card, and
                    // a load replaces any earlier ad view with the new one.
                    override fun onAdClose() {
                        if (requireView().findViewById<CardView>(R.id.flAd) != null) {
                            requireView().findViewById<CardView>(R.id.flAd).removeAllViews()
                        }
                    }

                    override fun onAdClicked() {}

                    override fun onAdError(error: String?) {
                        requireView().findViewById<CardView>(R.id.flAd).gone()
                    }

                    override fun onAdExposed() {}

                    override fun onAdLoaded(adView: View?) {
                        if (requireView().findViewById<CardView>(R.id.flAd) != null) {
                            requireView().findViewById<CardView>(R.id.flAd).removeAllViews()
                            requireView().findViewById<CardView>(R.id.flAd).addView(adView)
                        }
                    }

                    override fun onAdRenderSuccess() {}
                })
            }
        }
    }

    /**
     * Applies a SearchSiteActivity result. Only REQUEST_CODE with result code 4132 and a
     * LocationSiteBean under RESULTDATA are used. TYPE_CODE picks the target; a missing TYPE_CODE
     * reads as 0 and falls into the empty else branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE && resultCode == 4132) {
            data?.let {
                val bean = data.getSerializableExtra("RESULTDATA") as? LocationSiteBean
                bean?.let { it1 ->

                    when (data.getIntExtra("TYPE_CODE", 0)) {
                        // Writes the picked place into the stored home row, turning the
                        // placeholder into a place that opens route planning when tapped. With no
                        // home row stored, nothing changes.
                        1 -> {
                            val stationBean = locationStationDao?.queryBuilder()?.where(LocationStationDao.Properties.Type.eq(1))?.build()?.unique()

                            stationBean?.let {
                                stationBean.latitude = it1.latitude
                                stationBean.longitude = it1.longitude
                                stationBean.stationName = it1.name
                                stationBean.city = it1.city

                                locationStationDao?.update(stationBean)

                                val stations: MutableList<LocationStation>? = locationStationDao?.loadAll()
                                stations?.let { it2 ->
                                    mStationList.clear()
                                    mStationList.addAll(it2)
                                    if (mStationList.size < 10) {
                                        val locationStation1 = LocationStation("添加位置", 3)
                                        mStationList.add(locationStation1)
                                    }
                                }

                                mBusRouteAdapter.setNewData(mStationList)
                            }
                        }
                        // Same update as the home branch, for the stored work row.
                        2 -> {
                            val stationBean = locationStationDao?.queryBuilder()?.where(LocationStationDao.Properties.Type.eq(2))?.build()?.unique()

                            stationBean?.let {
                                stationBean.latitude = it1.latitude
                                stationBean.longitude = it1.longitude
                                stationBean.stationName = it1.name
                                stationBean.city = it1.city

                                locationStationDao?.update(stationBean)

                                val stations: MutableList<LocationStation>? = locationStationDao?.loadAll()

                                stations?.let {
                                    mStationList.clear()
                                    mStationList.addAll(it)
                                    if (mStationList.size < 10) {
                                        val locationStation1 = LocationStation("添加位置", 3)
                                        mStationList.add(locationStation1)
                                    }
                                }

                                mBusRouteAdapter.setNewData(mStationList)
                            }
                        }
                        // Adds or updates a saved place by name among type-4 rows. Picking a place
                        // whose name matches an existing saved place overwrites its coordinates
                        // and city instead of adding a second cell; otherwise a new type-4 row is
                        // inserted.
                        3 -> {
                            val data = locationStationDao?.queryBuilder()
                                    ?.where(LocationStationDao.Properties.Type.eq("4"))
                                    ?.list()

                            if (null != data && data.isNotEmpty()) {
                                val query = mutableListOf<LocationStation>()
                                data.forEach { locationStationBean ->
                                    if (locationStationBean.stationName == it1.name) {
                                        query.add(locationStationBean)
                                    }
                                }

                                if (query.isNotEmpty()) {
                                    // The predicate repeats the filter above, so this is the first
                                    // name match in list order.
                                    val dataBean = query.first() { it.stationName == it1.name }
                                    dataBean.latitude = it1.latitude
                                    dataBean.longitude = it1.longitude
                                    dataBean.stationName = it1.name
                                    dataBean.city = it1.city

                                    locationStationDao?.update(dataBean)
                                } else {
                                    val locationStation = LocationStation()
                                    locationStation.latitude = it1.latitude
                                    locationStation.longitude = it1.longitude
                                    locationStation.stationName = it1.name
                                    locationStation.city = it1.city
                                    locationStation.type = 4

                                    locationStationDao?.insertOrReplace(locationStation)
                                }
                            } else {
                                val locationStation = LocationStation()
                                locationStation.latitude = it1.latitude
                                locationStation.longitude = it1.longitude
                                locationStation.stationName = it1.name
                                locationStation.city = it1.city
                                locationStation.type = 4

                                locationStationDao?.insertOrReplace(locationStation)
                            }

                            // 刷新列表
                            val locationStationDaoList = locationStationDao?.loadAll()

                            locationStationDaoList?.let { it2 ->
                                mStationList.clear()
                                mStationList.addAll(it2)
                                if (mStationList.size < 10) {
                                    val locationStation1 = LocationStation("添加位置", 3)
                                    mStationList.add(locationStation1)
                                }
                            }

                            mBusRouteAdapter.setNewData(mStationList)
                        }
                        // Start and end picks change only the field text and the station object,
                        // never the table or the grid; the object's type is stamped 5 or 6.
                        5 -> {
                            view!!.findViewById<TextView>(R.id.txtStartLocation).text = it1.name

                            mStartStation.stationName = it1.name
                            mStartStation.latitude = it1.latitude
                            mStartStation.longitude = it1.longitude
                            mStartStation.city = it1.city
                            mStartStation.type = 5
                        }
                        6 -> {
                            view!!.findViewById<TextView>(R.id.txtEndLocation).text = it1.name

                            mEndStation.stationName = it1.name
                            mEndStation.latitude = it1.latitude
                            mEndStation.longitude = it1.longitude
                            mEndStation.city = it1.city
                            mEndStation.type = 6
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_busroute
    }

    /**
     * Stops location before the view goes away, because the listener writes to it with view!!.
     * Nulling the service makes the next initView build a new one.
     */
    override fun onDestroyView() {
        mLocationService?.unregisterListener(mListener)
        mLocationService?.stop()
        mLocationService = null
        super.onDestroyView()
    }

    /**
     * The ad manager survives view recreation and is released only when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        pandaFlowManager?.destory()
    }

    /**
     * Re-applies the bar styling each time the fragment becomes visible again, this time
     * offsetting R.id.topView instead of linearSearch.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.statusbar_color)
                    .navigationBarColor(R.color.statusbar_color)
                    .titleBarMarginTop(R.id.topView)
                    .init()
        }
    }

}
