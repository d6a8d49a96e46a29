/*
 * Runs turn-by-turn navigation between two points passed in the launching intent. initView
 * attaches the navigation view and the engine from getInstance, registers a listener, then reads
 * the intent and requests a walking or driving route. Route calculation is asynchronous: success
 * arrives in the listener, which starts GPS or emulated guidance depending on the gps extra, while
 * failure is only logged. Cancelling from the view closes the screen, and onDestroy stops guidance
 * and unregisters the listener, because the engine is obtained from getInstance rather than
 * created here.
 */
package com.valdato.realtimebus.ui.nearsite

import android.os.Bundle
import android.widget.Toast
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.apkfuns.logutils.LogUtils
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.ToastUtils
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R

/*
 * 导航页面：根据传入的起终点进行算路，算路成功后开始导航
 */
class RouteNaviActivity :BaseActivity<MainContract.View, MainContract.Presenter>(), MainContract.View {

  override var mPresenter: MainContract.Presenter=MainPresenter()
    /**
     * Null until initView fetches the engine.
     */
    var mAMapNavi: AMapNavi? = null
    /**
     * Read from the gps extra; the route-success callback uses it to choose real GPS or emulated
     * guidance.
     */
    var mIsGps = false

    /**
     * Builds one-point start and end lists with no avoid points and requests a driving route; the
     * result comes back through aMapNaviListener.
     */
    private fun calculateDriveRoute(start: NaviLatLng, end: NaviLatLng) {
        val startList: MutableList<NaviLatLng> = ArrayList<NaviLatLng>()
        startList.add(start)
        val avoidList: MutableList<NaviLatLng> = ArrayList()
        val endList: MutableList<NaviLatLng> = ArrayList()
        endList.add(end)
        // Stays 0 if strategyConvert throws; with no engine it becomes 10, but the request below
        // is then skipped anyway.
        var strategyFlag = 0;
         try {
             strategyFlag = if (mAMapNavi!=null) {
                 mAMapNavi!!.strategyConvert(true, false, false, false, false);
             } else {
                 10
             }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Does nothing when the engine is null, so no callback fires and guidance never starts.
        mAMapNavi?.calculateDriveRoute(startList, endList, avoidList, strategyFlag)
    }
    /**
     * Requests a walking route straight from the two points; its result reaches the same success
     * callback as driving.
     */
    private fun calculateWalkRoute(start: NaviLatLng, end: NaviLatLng) {
        val poiItems: MutableList<NaviLatLng> = ArrayList()
        var sList: MutableList<NaviLatLng> = ArrayList()
        var eList: MutableList<NaviLatLng> = ArrayList()
        // The strategyConvert result is only logged; the try catches any exception, including one
        // from a null engine, so the walk request still runs.
        try {
            LogUtils.e(mAMapNavi!!.strategyConvert(true,
                false, false, true, false).toString() + "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sList.add(start)
        eList.add(end)
        mAMapNavi?.calculateWalkRoute(start,end)
    }

    /**
     * Reads the gps, start, end and type extras; with no intent or a missing point it returns
     * before any route is requested, leaving the screen without guidance.
     */
    private fun getNaviParam() {
        val intent = intent ?: return
        mIsGps = intent.getBooleanExtra("gps", false)
        val start: NaviLatLng? = intent.getParcelableExtra("start")
        val end: NaviLatLng? = intent.getParcelableExtra("end")
        // A missing type defaults to 3, so walking is requested unless the caller passes another
        // value.
        val type: Int = intent.getIntExtra("type", 3)
        if (start == null || end == null) {
            return
        }
        // type 为 3 时按步行算路，其余按驾车算路
        when (type) {
            3 ->{
                calculateWalkRoute(start,end)
            }
            else ->{
                calculateDriveRoute(start,end)
            }
        }
    }


    /**
     * Order matters: the navigation view gets onCreate first, and the listener is registered
     * before getNaviParam starts route calculation, so the asynchronous result has a receiver.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<AMapNaviView>(R.id.mapNaviView).onCreate(savedInstanceState)
        findViewById<AMapNaviView>(R.id.mapNaviView).setAMapNaviViewListener(aMapNaviViewListener)
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        mAMapNavi?.addAMapNaviListener(aMapNaviListener)
        mAMapNavi?.setUseInnerVoice(true)
        mAMapNavi?.setEmulatorNaviSpeed(60)
        getNaviParam()
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_basic_navi
    }

    /**
     * Also stops guidance and removes the listener, because the engine from getInstance is not
     * owned by this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<AMapNaviView>(R.id.mapNaviView).onDestroy()
        if (mAMapNavi!=null) {
            mAMapNavi!!.stopNavi()
            mAMapNavi!!.removeAMapNaviListener(aMapNaviListener)
        }
    }

    /**
     * The navigation view follows the activity lifecycle; this callback, onPause and onDestroy
     * each forward to it.
     */
    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.mapNaviView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.mapNaviView).onPause()
    }

    /**
     * Only route success, route failure and parallel-road changes act here; every other callback
     * is empty.
     */
    private val aMapNaviListener: AMapNaviListener = object : AMapNaviListener {
        override fun onInitNaviSuccess() {
        }

        override fun onInitNaviFailure() {
        }

        override fun onStartNavi(type: Int) {
        }

        override fun onTrafficStatusUpdate() {
        }

        override fun onLocationChange(location: AMapNaviLocation?) {
        }

        override fun onGetNavigationText(type: Int, text: String?) {

        }

        override fun onGetNavigationText(s: String?) {
        }

        override fun onEndEmulatorNavi() {
        }

        override fun onArriveDestination() {}
        override fun onArrivedWayPoint(i: Int) {}
        /**
         * 多路径算路成功回调
         *
         * @param routeIds 路线id数组
         */
        override fun onCalculateRouteSuccess(routeIds: IntArray?) {
        }

        // Guidance starts as soon as a route exists; mIsGps picks real positioning or the emulated
        // run at speed 60.
        override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
            if (mIsGps) {
                mAMapNavi?.startNavi(NaviType.GPS)
            } else {
                mAMapNavi?.startNavi(NaviType.EMULATOR)
            }

        }

        // Values 0, 1 and 2 each show a toast and log a line (road transition, main road, side
        // road); other values are ignored.
        override fun notifyParallelRoad(i: Int) {
            if (i == 0) {
                ToastUtils.show(this@RouteNaviActivity, "当前在主辅路过渡", Toast.LENGTH_SHORT)
                LogUtils.d("当前在主辅路过渡")
                return
            }
            if (i == 1) {
                ToastUtils.show(this@RouteNaviActivity, "当前在主路", Toast.LENGTH_SHORT)
                LogUtils.d("当前在主路")
                return
            }
            if (i == 2) {
                ToastUtils.show(this@RouteNaviActivity, "当前在辅路", Toast.LENGTH_SHORT)
                LogUtils.d("当前在辅路")
            }
        }

        override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {
        }

        override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {}
        override fun updateCameraInfo(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>?) {}
        override fun onServiceAreaUpdate(amapServiceAreaInfos: Array<AMapServiceAreaInfo>?) {}
        override fun showCross(aMapNaviCross: AMapNaviCross?) {}
        override fun hideCross() {}
        override fun showModeCross(aMapModelCross: AMapModelCross?) {}
        override fun hideModeCross() {}
        override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}
        override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}
        override fun hideLaneInfo() {}
        // Failure is only logged; the screen stays open with no guidance and no message to the
        // user.
        override fun onCalculateRouteFailure(routeResult: AMapCalcRouteResult?) {
            if (routeResult!=null) {
                LogUtils.e(routeResult!!.errorDetail)
            }
        }
        override fun onCalculateRouteFailure(i: Int) {}
        override fun onReCalculateRouteForYaw() {}
        override fun onReCalculateRouteForTrafficJam() {}
        override fun onGpsOpenStatus(enabled: Boolean) {}
        override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {}
        override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo?, aMapNaviCameraInfo1: AMapNaviCameraInfo?, i: Int) {}
        override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData?) {}
        override fun onGpsSignalWeak(b: Boolean) {}
        override fun onPlayRing(i: Int) {}
        override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat?) {}
        override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo?) {}
    }


    /**
     * Only cancel acts, closing the screen.
     */
    private val  aMapNaviViewListener:AMapNaviViewListener = object : AMapNaviViewListener {
        override fun onNaviSetting() {}
        override fun onNaviCancel() {
            finish()
        }

        override fun onNaviMapMode(i: Int) {}
        override fun onNaviTurnClick() {}
        override fun onNextRoadClick() {}
        override fun onScanViewButtonClick() {}
        override fun onLockMap(b: Boolean) {}
        override fun onNaviViewLoaded() {}
        override fun onNaviViewShowMode(i: Int) {}
        override fun onNaviBackClick(): Boolean {
            return false
        }
        override fun onMapTypeChanged(i: Int) {}
    }

}
