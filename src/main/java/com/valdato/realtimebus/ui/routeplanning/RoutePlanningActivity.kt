/*
 * Shows bus route options between two stations passed in through the Intent and lets the user swap
 * or replace them. initView reads the two LocationStation extras, sets up the AMap RouteSearch
 * with its listener, starts an asynchronous bus search, and binds mBusPathList to the list.
 * Results arrive in routeSearchListener, which rewrites mBusPathList in place and refreshes the
 * adapter. The swap button and onActivityResult edit mStartPoint and mEndPoint field by field,
 * then search again only when both have the same city.
 */
package com.valdato.realtimebus.ui.routeplanning

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LocationSiteBean
import com.valdato.realtimebus.entity.LocationStation
import com.valdato.realtimebus.ui.searchsite.SearchSiteActivity
import com.valdato.realtimebus.ui.transfermap.TransferMapActivity
import kotlinx.android.synthetic.main.activity_routeplanning.*

class RoutePlanningActivity : BaseActivity<RoutePlanningContract.View, RoutePlanningContract.Presenter>(), RoutePlanningContract.View {

    companion object {
        private const val ROUTE_TYPE_BUS = 1
        /**
         * Both location pickers use this one request code; the picker's "type" extra, returned as
         * TYPE_CODE, tells start and end apart.
         */
        const val REQUEST_CODE = 0x1023
    }

    override var mPresenter: RoutePlanningContract.Presenter = RoutePlanningPresenter()
    // Both points are set from Intent extras in initView and then edited in place, so they stay
    // the same objects for the life of the activity.
    private var mStartPoint: LocationStation? = null
    private var mEndPoint: LocationStation? = null

    private var routeSearch: RouteSearch? = null
    private var mRoutePlanningAdapter: RoutePlanningAdapter? = null
    // The adapter is built on this list, and every later result clears and refills it rather than
    // assigning a new list.
    private var mBusPathList: MutableList<BusPath>? = ArrayList<BusPath>()

    // Only ROUTE_TYPE_BUS triggers a search; any other route_type does nothing, and no search runs
    // if the RouteSearch constructor threw in initView.
    private fun createRoutePlan(route_type: Int, mode: Int, startPoint: LatLonPoint, endPoint: LatLonPoint) {

        if (route_type == ROUTE_TYPE_BUS) {
            val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
            // 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            val query = RouteSearch.BusRouteQuery(fromAndTo, mode, "益阳市", 0)

            routeSearch?.calculateBusRouteAsyn(query)// 异步路径规划公交模式查询
        }
    }

    // Only the bus callback has a body; the ride, walk and drive callbacks are empty because only
    // bus queries are sent.
    private val routeSearchListener = object : RouteSearch.OnRouteSearchListener {
        override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
        }

        override fun onBusRouteSearched(result: BusRouteResult?, rCode: Int) {
            // Any rCode other than 1000 is ignored, so the list keeps its previous paths and no
            // message is shown.
            if (rCode == 1000) {
                if (result?.paths != null) {
                    // A null or empty paths list clears the list and shows the same "no result"
                    // message, so the empty view appears instead of stale routes.
                    if (result.paths?.size == 0) {
                        mBusPathList?.clear()
                        mRoutePlanningAdapter?.notifyDataSetChanged()
                        showError("抱歉，未找到结果")
                    } else {
                        mBusPathList?.clear()
                        mBusPathList?.addAll(result.paths)

                        mRoutePlanningAdapter?.notifyDataSetChanged()
                    }
                } else {
                    mBusPathList?.clear()
                    mRoutePlanningAdapter?.notifyDataSetChanged()
                    showError("抱歉，未找到结果")
                }
            }
        }

        override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
        }

        override fun onDriveRouteSearched(p0: DriveRouteResult?, p1: Int) {
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_routeplanning
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        navi_bakc.setOnClickListener {
            finishAfterTransition()
        }

        // Both extras are cast without a null check, so a missing extra throws here rather than
        // reaching the null check further down.
        mStartPoint = intent.getSerializableExtra("startPoint") as LocationStation
        mEndPoint = intent.getSerializableExtra("endPoint") as LocationStation

        txtStartLocation.text = mStartPoint?.stationName
        txtEndLocation.text = mEndPoint?.stationName

        // RouteSearch is created before the first search so the listener is registered before any
        // callback can arrive.
        try {
            routeSearch = RouteSearch(this)
            routeSearch?.setRouteSearchListener(routeSearchListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first search does not compare cities, unlike the swap and picker paths.
        if (mStartPoint != null && mEndPoint != null) {
            createRoutePlan(ROUTE_TYPE_BUS, 0, LatLonPoint(mStartPoint?.latitude!!, mStartPoint?.longitude!!), LatLonPoint(mEndPoint?.latitude!!, mEndPoint?.longitude!!))
        }

        recyRoute.layoutManager = LinearLayoutManager(this)

        // The adapter is created after the search has started, and the callback only refreshes the
        // list, so results arriving at any time appear once the adapter is bound.
        mRoutePlanningAdapter = RoutePlanningAdapter(R.layout.layout_routeplanning_item, mBusPathList)

        recyRoute.adapter = mRoutePlanningAdapter

        // Inflated against recyRoute's parent so its layout params match, and shown by the adapter
        // whenever mBusPathList is empty.
        val emptyView = layoutInflater.inflate(R.layout.empty_view, recyRoute.parent as ViewGroup, false)
        mRoutePlanningAdapter?.emptyView = emptyView

        // Passes both points and the index of the tapped path; TransferMapActivity gets the index,
        // not the BusPath object.
        mRoutePlanningAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val intent = Intent(this@RoutePlanningActivity, TransferMapActivity::class.java)
            intent.putExtra("startPoint", mStartPoint)
            intent.putExtra("endPoint", mEndPoint)
            intent.putExtra("position", position)
            startActivity(intent)
        }

        // Does nothing unless both points exist.
        switchStartEnd.setOnClickListener {
            if (mStartPoint == null || mEndPoint == null) {
                return@setOnClickListener
            }
            // Field values are copied through a temporary LocationStation, not by swapping
            // references, so the objects stay the same and only their names, coordinates and
            // cities are exchanged; type is not swapped.
            val tempPoint = LocationStation()
            tempPoint.stationName = mStartPoint?.stationName
            tempPoint.latitude = mStartPoint?.latitude!!
            tempPoint.longitude = mStartPoint?.longitude!!
            tempPoint.city = mStartPoint?.city

            mStartPoint?.stationName = mEndPoint?.stationName
            mStartPoint?.latitude = mEndPoint?.latitude!!
            mStartPoint?.longitude = mEndPoint?.longitude!!
            mStartPoint?.city = mEndPoint?.city

            mEndPoint?.stationName = tempPoint.stationName
            mEndPoint?.latitude = tempPoint.latitude
            mEndPoint?.longitude = tempPoint.longitude
            mEndPoint?.city = tempPoint.city

            txtStartLocation.text = mStartPoint?.stationName
            txtEndLocation.text = mEndPoint?.stationName

            // A swap never changes whether the cities match: if start is in city X and end in city
            // Y, after the swap they are Y and X, so the same "too far" message comes back.
            if (mStartPoint?.city == mEndPoint?.city) {
                createRoutePlan(ROUTE_TYPE_BUS, 0, LatLonPoint(mStartPoint?.latitude!!, mStartPoint?.longitude!!), LatLonPoint(mEndPoint?.latitude!!, mEndPoint?.longitude!!))
            } else {
                mBusPathList?.clear()
                mRoutePlanningAdapter?.notifyDataSetChanged()
                showError("起点和终点距离过长")
            }
        }

        txtStartLocation.setOnClickListener {
            val intent = Intent(this, SearchSiteActivity::class.java)
            // Type 5 marks a start-point pick, and onActivityResult reads it back from TYPE_CODE.
            intent.putExtra("type", 5)
            startActivityForResult(intent, REQUEST_CODE)
        }

        txtEndLocation.setOnClickListener {
            val intent = Intent(this, SearchSiteActivity::class.java)
            intent.putExtra("type", 6)
            startActivityForResult(intent, REQUEST_CODE)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE -> {
                // Only a result code of 4132 with non-null data updates a point; cancelling or any
                // other code leaves both points unchanged.
                if (resultCode == 4132) { //确定后返回
                    data?.let {
                        val result = data.getSerializableExtra("RESULTDATA") as LocationSiteBean
                        // This local resultCode hides the method parameter and holds the returned
                        // TYPE_CODE, which defaults to 0, so no branch below matches.
                        val resultCode = data.getIntExtra("TYPE_CODE", 0)

                        when (resultCode) {
                            5 -> {
                                // A pick only updates an existing point and also sets its type to
                                // match the branch.
                                if (mStartPoint != null) {
                                    txtStartLocation.text = result.name
                                    mStartPoint?.stationName = result.name
                                    mStartPoint?.latitude = result.latitude
                                    mStartPoint?.longitude = result.longitude
                                    mStartPoint?.city = result.city
                                    mStartPoint?.type = 5
                                }
                            }
                            6 -> {
                                if (mEndPoint != null) {
                                    txtEndLocation.text = result.name
                                    mEndPoint?.stationName = result.name
                                    mEndPoint?.latitude = result.latitude
                                    mEndPoint?.longitude = result.longitude
                                    mEndPoint?.city = result.city
                                    mEndPoint?.type = 6
                                }
                            }
                        }

                        // Runs after either pick: matching cities start a new bus search, while
                        // different cities clear the list and show the "too far" message.
                        if (mStartPoint != null && mEndPoint != null) {
                            if (mStartPoint?.city == mEndPoint?.city) {

                                createRoutePlan(ROUTE_TYPE_BUS, 0, LatLonPoint(mStartPoint?.latitude!!, mStartPoint?.longitude!!), LatLonPoint(mEndPoint?.latitude!!, mEndPoint?.longitude!!))
                            } else {
                                mBusPathList?.clear()
                                mRoutePlanningAdapter?.notifyDataSetChanged()
                                showError("起点和终点距离过长")
                            }
                        }
                    }
                }
            }
        }
    }
}
