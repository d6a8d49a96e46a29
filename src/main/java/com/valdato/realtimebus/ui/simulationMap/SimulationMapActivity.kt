/*
 * Shows one bus line as a horizontal strip of stations with the vehicles currently on it, and lets
 * the user switch direction, pick a station, set or cancel arrival reminders, bookmark the line,
 * open the timetable, share the app and open a map. Location comes first: the location listener
 * always ends by asking the presenter for the station list, while onResume asks for operating
 * times, vehicles, bookmark state and reminders. The presenter answers through the show*
 * callbacks, which refill mStationList, mCarInfoList and mAlarmClockList in place;
 * SimulationAdapter holds those same list instances and redraws on notify. showCarData opens a
 * web-view bridge whose pushed vehicle reports are applied to mCarInfoList entries by
 * onRefreshAdapterPosition. isAbleSwitch selects the direction for requests and filters,
 * currentStationNum is the selected station's sort, and a reminder belongs to a station when
 * alarmSiteNum + num equals that sort.
 */
package com.valdato.realtimebus.ui.simulationMap

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocationListener
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.igexin.sdk.PushManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.smtt.sdk.WebChromeClient
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.valdato.amaplibrary.LocationService
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.ext.clickN
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.visible
import com.valdato.commonlib.utils.DateUtils
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.commonlib.utils.MeasureUtil
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.dialog.LoadingProcessDialog
import com.valdato.jslibrary.BridgeWebView
import com.valdato.jslibrary.DefaultHandler
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.DepartureBean
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.OperatingTime
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.SimAlarmClockBean
import com.valdato.realtimebus.entity.SimCarInfoBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.SimStationBean
import com.valdato.realtimebus.entity.SimStationListBean
import com.valdato.realtimebus.entity.SocketContent
import com.valdato.realtimebus.entity.SocketEntity
import com.valdato.realtimebus.entity.SokectDataBean
import com.valdato.realtimebus.entity.Token
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.share.ShareDialog
import com.valdato.realtimebus.util.MyWebViewClient
import com.valdato.realtimebus.util.NotificationUtil
import com.valdato.realtimebus.widget.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_simulationmap.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Date

/**
 * 模拟地图
 */
@Route(path = "/sim/SimulationMapActivity")
class SimulationMapActivity :
    BaseActivity<SimulationMapContract.View, SimulationMapContract.Presenter>(),
    SimulationMapContract.View {

    /**
     * Every request goes through this presenter, and its replies come back through the show*
     * overrides further down.
     */
    override var mPresenter: SimulationMapContract.Presenter = SimulationMapPresenter()
    /**
     * Kept as a field so showGetStationList can scroll the strip to bring the selected station
     * into view.
     */
    private var ms: LinearLayoutManager? = null
    /**
     * Shown while waiting for a location or a refresh; the location listener and
     * showGetStationList cancel it.
     */
    private var mLodingDialog: LoadingProcessDialog? = null
    /**
     * Time of the last click that isFastClick accepted; rejected clicks leave it unchanged.
     */
    private var lastClickTime: Long = 0
    /**
     * The same instance is handed to the adapter; showCarData clears and refills it, and pushed
     * reports change its entries in place, so it is not reassigned.
     */
    private var mCarInfoList: ArrayList<SimCarInfoBean> = ArrayList()    //车信息
    /**
     * Passed to the adapter's constructor, so it is only cleared and refilled in place; replacing
     * it would leave the adapter drawing the old list.
     */
    private var mStationList: ArrayList<SimStationListBean>? = ArrayList()    //站点信息
    /**
     * Each entry marks a reminder for the station whose sort equals alarmSiteNum + num; the
     * adapter gets this list through setmAlarmList.
     */
    private var mAlarmClockList: ArrayList<SimAlarmClockBean>? = ArrayList()    //提醒信息
    private var mSimAdapter: SimulationAdapter? = null
    private var locationService: LocationService? = null
    /**
     * Off-screen bridge view carrying the live vehicle feed; startWebSocket destroys any previous
     * one before creating the next, and onDestroy releases the last.
     */
    private var mWebSokect: BridgeWebView? = null
    /**
     * True after the reversing button has switched to the "down" direction; each tap flips it.
     */
    private var mIsShowBack: Boolean = false
    private var mSputils: SPUtils? = null
    private var userId: String? = null
    /**
     * Fetched from the push SDK on first use and sent with every reminder and bookmark request.
     */
    private val clientId: String by lazy {
        PushManager.getInstance().getClientid(applicationContext)
    }

    /**
     * Route parameter identifying the line in every presenter call and in the vehicle feed.
     */
    @Autowired(name = "lineId")
    @JvmField
    var lineId: String? = ""

    @Autowired(name = "lineName")
    @JvmField
    var lineName: String? = ""

    /**
     * "up" selects the upward direction for times, station lists and vehicle filtering; the
     * reversing button writes "up" or "down".
     */
    @Autowired(name = "isAbleSwitch")
    @JvmField
    var isAbleSwitch: String? = ""

    /**
     * Its site lists and operating times are overwritten by the station-list and operating-time
     * callbacks, and showLineInfo reads them back for the header.
     */
    @Autowired(name = "nearLine")
    @JvmField
    var nearLine: HomeNearLineBean? = null

    //步骤指示器显示第几站
    private var currentStationNum = 1
    /**
     * Sort of the station the user tapped; 0 means nothing was tapped yet, which lets the server's
     * choice apply in showGetStationList. Also sent to the map screen.
     */
    private var mixSiteSort = 0

    /**
     * Both coordinates stay 0.0 when location fails and are still sent with every station-list
     * request.
     */
    private var mStartLatitude: Double = 0.0    //  起点的纬度
    private var mStartLongitude: Double = 0.0   // 起点的经度
    /**
     * Set by the refresh button so the next station list takes the server's selected station
     * instead of the user's pick; cleared once that list is applied.
     */
    private var isRefreshBtn: Boolean = false
    /**
     * Makes showGetStationList show the "已刷新" toast for a refresh; cleared with isRefreshBtn.
     */
    private var isRefreshMessage: Boolean = false
    /**
     * Coroutine that fetches reminders twice more after a push message; cancelled when a newer
     * message arrives and in onDestroy.
     */
    var alarmClockJob: Job? = null
    /**
     * How many stations ahead the reminder fires (1 to 3 from the popup). The popup sets it, and
     * isHaveRemind reloads it from a matching reminder so cancelling can rebuild alarmSiteNum.
     */
    private var mSetAlarmNum: Int = 0

    /**
     * Receives the share SDK's outcome for showShare and turns success, failure and cancel into
     * toasts; the start callback does nothing.
     */
    private val shareListener = object : UMShareListener {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA) {
            showMessage("分享成功")
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            showMessage("分享失败")
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            showMessage("取消分享")
        }
    }

    /**
     * Requests active ads without the Authorization header and shows the banner only if some ad
     * carries the fixed position code below; when none match, banner.visible() is never called.
     */
    private fun ad() {
        OkGo.get<BaseResponse<List<ActionNewBean>>>("https://api.transit.example/ope/ad/queryActive")
            .params("applicationId", "YOUR_APPLICATION_ID")
            .removeHeader("Authorization")
            .execute(object : JsonCallback<BaseResponse<List<ActionNewBean>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<ActionNewBean>>>?) {
                    super.onSuccess(response)
                    response?.body()?.let {
                        if (it.result) {
                            // A null data list is treated like an empty one, so nothing is shown.
                            val datas: List<ActionNewBean> = it.data ?: ArrayList()
                            if (datas.isNotEmpty()) {
                                // Typed as Any because the banner takes untyped models; the page
                                // binder casts each one back with as?.
                                val activityDatas: MutableList<Any> = ArrayList()
                                datas.forEach {
                                    if (it?.adPositionNo == "lbgg_zfbxcx") {
                                        activityDatas.add(it)
                                    }
                                }
                                if (activityDatas.isNotEmpty()) {
                                    banner.visible()
                                    banner.setData(
                                        R.layout.layout_ad_banner_item,
                                        activityDatas,
                                        arrayListOf()
                                    )
                                    // Binds each page: the image loads with one placeholder
                                    // covering the loading, error and null-URL cases, and a tap
                                    // hands the ad to SimulationMapAdClick.
                                    banner.setAdapter { _, itemView, model, _ ->
                                        val bean: ActionNewBean? = model as? ActionNewBean
                                        val ivAd = itemView.findViewById<ImageView>(R.id.ivAd)
                                        Glide.with(this@SimulationMapActivity)
                                            .load(bean?.adPic)
                                            .placeholder(R.mipmap.bg_img_load_default)//占位图
                                            .error(R.mipmap.bg_img_load_default)//失败显示的图
                                            .fallback(R.mipmap.bg_img_load_default)//加载null时显示
                                            .into(ivAd)
                                        ivAd.clickN {
                                            SimulationMapAdClick(
                                                bean,
                                                this@SimulationMapActivity
                                            ).invoke()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Failures go only to the base callback; the banner stays as it was.
                override fun onError(response: Response<BaseResponse<List<ActionNewBean>>>?) {
                    super.onError(response)
                }
            })
    }

    /**
     * Builds today's service window from "HH:mm" strings, appending ":00" to the start and ":59"
     * to the end so the whole last minute counts. With start "06:00" and end "21:30", 21:30:40 is
     * in service and 21:31:00 is not. A missing time falls back to "00:00".
     */
    private fun judgingTime(homeNearLineBean: HomeNearLineBean?) {
        try {
            val currentTime: Long = System.currentTimeMillis()
            // Only the exact value "up" uses the up times; any other value, including empty, uses
            // the down times.
            if (isAbleSwitch == "up") {
               var timeLong: Long = 0L
                timeLong = DateUtils.DEFAULT_DATE_FORMAT.parse(DateUtils.DATE_YEAR_MONTH_DAY.format(Date(System.currentTimeMillis())) + " " + (homeNearLineBean?.lineUpStartTime
                    ?: "00:00") + ":00").time

                var endTimeLong: Long = 0
                endTimeLong =
                    DateUtils.DEFAULT_DATE_FORMAT.parse(DateUtils.DATE_YEAR_MONTH_DAY.format(Date(System.currentTimeMillis())) + " " + (homeNearLineBean?.lineUpEndTime
                        ?: "00:00") + ":59").time

                // Outside the window the second vehicle row is hidden and the first slot shows
                // "----" with "已停运". A parse failure in the catch below shows the same thing.
                if (timeLong <= currentTime && currentTime <= endTimeLong) {
                    ll_second.visibility=View.VISIBLE
                } else {
                    ll_second.visibility=View.GONE
                    tv_firstnum.text = "----"
                    tv_firsttype.text = "已停运"
                }
            } else {
                var timeLong: Long = 0
                timeLong =
                    DateUtils.DEFAULT_DATE_FORMAT.parse(DateUtils.DATE_YEAR_MONTH_DAY.format(Date(System.currentTimeMillis())) + " " + (homeNearLineBean?.lineDownStartTime
                        ?: "00:00") + ":00").time
                var endTimeLong: Long = 0
                endTimeLong =
                    DateUtils.DEFAULT_DATE_FORMAT.parse(DateUtils.DATE_YEAR_MONTH_DAY.format(Date(System.currentTimeMillis())) + " " + (homeNearLineBean?.lineDownEndTime
                        ?: "00:00") + ":59").time
                if (currentTime in timeLong..endTimeLong) {
                    ll_second.visibility=View.VISIBLE
                } else {
                    ll_second.visibility=View.GONE
                    tv_firstnum.text = "----"
                    tv_firsttype.text = "已停运"
                }
            }
        } catch (e: Exception) {
            // Any date parse error is treated as out of service rather than left unhandled.
            e.printStackTrace()
            ll_second.visibility=View.GONE
            tv_firstnum.text = "----"
            tv_firsttype.text = "已停运"
        }
    }

    /**
     * Applies one pushed vehicle report. It is ignored when its upDown differs from getUpDown() or
     * its sort is past the station count. The car is matched by deviceId, and cars missing from
     * mCarInfoList are ignored.
     */
    private fun onRefreshAdapterPosition(socketContent: SocketContent) {
        if (getUpDown() == socketContent.upDown) {
            if (socketContent.sort <= mStationList?.size!!) {
                if (mCarInfoList.isNotEmpty()) {
                    var simCarInfoBean1: SimCarInfoBean? = null
                    //先获取当前报文属于哪一条车的信息
                    for (bean in mCarInfoList) {
                        //找出当前报文deviceId的车
                        if (bean.deviceId == socketContent.deviceId) {
                            simCarInfoBean1 = bean
                            break
                        }
                    }
                    //获取当前数据对应哪一辆车
                    simCarInfoBean1?.let {
                        // Nothing is redrawn when both the in-station flag and the station are
                        // unchanged, so repeated identical reports cost nothing.
                        if (!(it.inStation == socketContent.isInStation && it.stationNum == socketContent.sort)) {

                            // Row of the car's old station, found by matching sort; indexOfFirst
                            // yields -1 when no row matches, and the ?: 0 applies only to a null
                            // list.
                            val position: Int = mStationList?.indexOfFirst { bean ->
                                bean.sort == it.stationNum
                            } ?: 0

                            //设置为最新的
                            it.inStation = socketContent.isInStation
                            // Mutating the shared bean is what the adapter will draw after the
                            // notify calls below.
                            it.stationNum = socketContent.sort

                            val position2: Int = mStationList?.indexOfFirst { bean ->
                                bean.sort == it.stationNum
                            } ?: 0

                            LogUtils.e("旧的下标：" + position)
                            LogUtils.e("新的下标：" + position2)

                            // If either row is missing, both the redraw and the panel update are
                            // skipped.
                            if (position != -1 && position2 != -1) {
                                //如果就是停在一起
                                if (position == position2) {
                                    // A car changing only its in-station flag, for example
                                    // arriving and then leaving station 5, touches a single row.
                                    mSimAdapter?.notifyItemChanged(position2)
                                } else {
                                    mSimAdapter?.notifyItemChanged(position)
                                    mSimAdapter?.notifyItemChanged(position2)
                                }
                                // Recomputes the two-vehicle panel for the selected station, since
                                // the car that moved may now be the nearest one.
                                setCarType(currentStationNum)
                            } else {
                                LogUtils.e("未找到对应下标")
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showLineInfo(homeNearLineBean: HomeNearLineBean?) {
        homeNearLineBean?.let {
            ll_second.visibility=View.VISIBLE
            judgingTime(homeNearLineBean)
            if (homeNearLineBean.driveCode == "2") {
               reversing.visibility=View.GONE
               refresh.visibility=View.GONE
            } else {
                reversing.visibility=View.VISIBLE
                refresh.visibility=View.VISIBLE
            }

            if (isAbleSwitch == "up") {
                tv_start.text = "${String.emptyValue(nearLine?.upSiteList?.firstOrNull()?.siteName, "/")}"
                tv_end.text = "${String.emptyValue(nearLine?.upSiteList?.lastOrNull()?.siteName, "/")}"
                //上行时间
                tv_time.text =
                    "${String.emptyValue(homeNearLineBean.lineUpStartTime, "/")}" + "-" + "${String.emptyValue(homeNearLineBean.lineUpEndTime, "/")}"
            } else {
                tv_start.text = "${String.emptyValue(nearLine?.downSiteList?.firstOrNull()?.siteName, "/")}"
                tv_end.text = "${String.emptyValue(nearLine?.downSiteList?.lastOrNull()?.siteName, "/")}"
                //下行时间
                tv_time.text =
                    "${String.emptyValue(homeNearLineBean.lineDownStartTime, "/")}" + "-" + "${String.emptyValue(
                        homeNearLineBean.lineDownEndTime,
                        "/"
                    )}"
            }
        }
    }

    //定时
    private fun getAlarmClock() {
        // Requests reminders for the current direction; the reply lands in showGetAlarmClock.
        mPresenter.getAlarmClock(userId, clientId, lineId, this.isAbleSwitch)
    }

    /**
     * @param mixSiteSort    当前选中的第几站
     * @desc  切换站，以及车的信息
     */
    private fun setCarType(mixSiteSort: Int) {
        if(ll_second.visibility==View.VISIBLE){
            val stationList = ArrayList<SimCarInfoBean>()
            tv_firstnum.text = "----"
            tv_firsttype.text = "未发车"
            tv_secondnum.text = "----"
            tv_secondtype.text = "未发车"

            mCarInfoList.forEach {
                if (it.stationNum <= mixSiteSort) {
                    stationList.add(it)
                }
            }
            if (stationList.isNotEmpty()) {
                // Returns 1 when o1 is earlier on the line, so the list sorts in descending
                // stationNum and the closest approaching car comes first.
                stationList.sortWith(kotlin.Comparator { o1, o2 ->
                    when {
                        o1?.stationNum!! < o2?.stationNum!! -> {
                            return@Comparator 1
                        }
                        o1?.stationNum!!.toInt() == o2?.stationNum!! -> {
                            return@Comparator 0
                        }
                        else -> {
                            return@Comparator -1
                        }
                    }
                })
                tv_firstnum.text = String.emptyValue(stationList[0].plateNumber, "----")

                tv_firsttype.text = changeType(mixSiteSort, stationList, 0)
                // The metre total from showLocationDistance is formatted by MeasureUtil and then
                // blanked by endDistanceStr when it is zero.
                tv_first_distance.text =
                    endDistanceStr(MeasureUtil.conversion(showLocationDistance(mixSiteSort, stationList, 0)))
                if (stationList.size > 1) {
                    tv_secondnum.text = String.emptyValue(stationList[1].plateNumber, "----")
                    tv_secondtype.text = changeType(mixSiteSort, stationList, 1)
                    tv_second_distance.text =
                        endDistanceStr(MeasureUtil.conversion(showLocationDistance(mixSiteSort, stationList, 1)))
                }
            } else {
                // With no approaching car the distances are cleared, while the labels keep the
                // "----" and "未发车" set above.
                tv_first_distance.text = ""
                tv_second_distance.text = ""
            }
        }
    }

    /**
     * Blanks the two zero renderings so a car standing at the selected station shows no distance.
     */
    private fun endDistanceStr(distance: String): String {
        return if (distance == "0.0m" || distance == "0m") {
            ""
        } else {
            distance
        }
    }

    /**
     * d is the selected station minus the car's station, and setCarType only passes cars with d ≥
     * 0. d = 0 gives "已到站" if the car is in the station, otherwise "已出站". d = 1 gives "即将到站" once
     * the car has left its station, or "距离1站" while it still stands there. Any larger d gives
     * "距离d站": selected 8 and car at 5 give "距离3站".
     */
    private fun changeType(currentStationNum: Int, mCarList: ArrayList<SimCarInfoBean>, position: Int): String {
        var firstType = ""
        firstType = if (currentStationNum - mCarList[position]!!.stationNum == 0) {
            if (mCarList[position]?.inStation!!) {
                "已到站"
            } else {
                "已出站"
            }
        } else if (currentStationNum - mCarList[position]!!.stationNum == 1) {
            if (!mCarList[position]?.inStation!!) {
                "即将到站"
            } else {
                "距离1站"
            }
        } else {
            "距离${currentStationNum - mCarList[position]!!.stationNum}站"
        }
        return firstType
    }

    /**
     * Estimates metres from the car to the selected station. The distances of the entry at index k
     * is used as the stretch after that station, and entries at or past the last index reuse the
     * last entry's value.
     */
    private fun showLocationDistance(
        currentStationNum: Int,
        mCarList: ArrayList<SimCarInfoBean>,
        position: Int
    ): Double {
        var distance: Double = 0.0

        //车的下标
        val i = if (mCarList[position].stationNum > 0) {
            // Zero-based index of the car's station, clamped to 0 for a stationNum of 0.
            mCarList[position].stationNum - 1
        } else {
            0
        }
        val inStation = mCarList[position].inStation

        try {
            if (currentStationNum - mCarList[position].stationNum == 0) {
                // A car at the selected station is 0 away, which endDistanceStr then shows as
                // blank.
                return distance
            } else if (currentStationNum - mCarList[position].stationNum == 1) {
                val stationDistance: Double = if (i >= (mStationList?.lastIndex ?: 0)) {
                    mStationList?.lastOrNull()?.distances ?: 0.0
                } else {
                    mStationList?.getOrNull(i)?.distances ?: 0.0
                }
                // A car that has left its station is taken to be halfway along the stretch,
                // rounded half-up to one decimal: 835.0 gives 417.5. A car still in the station
                // gets the full stretch.
                return if (!mCarList[position].inStation) {
                    StringUtils.convertToDouble(stationDistance.toString()).divide(
                        BigDecimal.valueOf(2), 1, BigDecimal.ROUND_HALF_UP
                    ).toDouble()
                } else {
                    stationDistance
                }
            }

            // Sums stretches from index i up to currentStationNum - 2. The first stretch is halved
            // when the car has left its station. Car at station 3 (i = 2) moving and station 6
            // selected: d[2]/2 + d[3] + d[4].
            for (item in i until currentStationNum - 1) {
                distance += if (item == i && !inStation) {
                    (mStationList?.get(i)?.distances ?: 0.0) / 2
                } else if (item >= (mStationList?.lastIndex ?: 0)) {
                    mStationList?.lastOrNull()?.distances ?: 0.0
                } else {
                    mStationList?.get(item)?.distances ?: 0.0
                }
            }
        } catch (e: Exception) {
            // An index or null failure is logged and the sum gathered so far is returned.
            e.printStackTrace()
        }
        return distance
    }

    /**
     * Builds a web share card with a fixed title, description, thumbnail and download link.
     * shareid 0 to 3 picks one of four platforms; any other id shares nothing. The outcome reaches
     * shareListener.
     */
    internal fun showShare(shareid: Int) {
        val image = UMImage(this, R.mipmap.shareallimage)
        val title: String = tv_title.text.toString()
        try {
            var content =
                URLEncoder.encode(tv_title.text.toString(), "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // The download link that the share card opens.
        var url = "https://download.transit.example/download/"
        val web = UMWeb(url)
        web.title = "益阳行-实时公交"//标题
        web.setThumb(image) //缩略图
        web.description =
            "覆盖益阳市的公交信息，通过益阳行APP查看实时公交信息；换乘服务输入起点、终点，为乘客匹配最优出行方案。"//描述

        when (shareid) {
            0 -> ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                .setCallback(shareListener).share()
            1 -> ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                .setCallback(shareListener).share()
            2 -> ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                .setCallback(shareListener).share()
            3 -> ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                .setCallback(shareListener).share()

        }
    }

    /**
     * Bottom dialog with three choices, 1 to 3 stops ahead. Choice at position p requests a
     * reminder with num p + 1 at station currentStationNum - (p + 1). With station 9 and "提前2站",
     * num is 2 and alarm station 7, and 7 + 2 matches station 9 again.
     */
    private fun showStationPop(currentStationNum: Int, stationName: String?) {
        val dialog = Dialog(this, R.style.buscarddialog)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.layout_remindpop, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        var lv_station = view.findViewById<RecyclerView>(R.id.lv_station)
        var endPointlist = mutableListOf<String>()
        endPointlist.add("提前1站")
        endPointlist.add("提前2站")
        endPointlist.add("提前3站")
        lv_station.layoutManager = LinearLayoutManager(this)
        var stationListAdapter = StationListAdapter(R.layout.layout_stationlist, endPointlist)
        lv_station.adapter = stationListAdapter
        stationListAdapter.setOnItemChildClickListener { adapter, view, position ->
            dialog.dismiss()
            // Saved before the request so showSetAlarmClock can build its local entry with the
            // same num.
            mSetAlarmNum = position + 1
            mPresenter.setAlarmClock(
                userId,
                clientId,
                lineId,
                (position + 1).toString(),
                isAbleSwitch,
                (currentStationNum - (position + 1)).toString(),
                stationName
            )
        }

        // Width, height and gravity are changed only after show(), making the dialog span the
        // screen width and sit at the bottom.
        dialog.show()
        val window = dialog.window
        val lp = window?.attributes
        lp?.width = DeviceUtils.deviceWidth(this)
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun showTimeTable(timeTable: MutableList<DepartureBean>?) {
        // A null list fails at the !! and lands in the catch, giving the same "未查询到发车时刻表" message
        // as an empty list.
        try {
            if (timeTable?.isNotEmpty()!!) {
                val fragment = TimeTableDialog().newInstance(timeTable)
                val ft = supportFragmentManager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                fragment.show(ft, "timetable")
            } else {
                showMessage("未查询到发车时刻表")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showMessage("未查询到发车时刻表")
        }
    }

    /**
     * Asks the user to open the notification settings, at three quarters of the screen width.
     * initView clears the preference before showing it, so the prompt appears at most once even if
     * declined.
     */
    private fun showToastDialog() {
        val dialog = Dialog(this, R.style.buscarddialog)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_deletebuscard, null)
        dialog.setContentView(view)
        val cancel = view.findViewById<ImageView>(R.id.cancel)
        cancel.setOnClickListener { dialog.dismiss() }
        val submit = view.findViewById<ImageView>(R.id.submit)
        submit.setOnClickListener {
            dialog.dismiss()
            NotificationUtil.openPermissionSetting(applicationContext)
        }
        dialog.show()
        val window = dialog.window
        val params = window!!.attributes
        params.width = (DeviceUtils.deviceWidth(this) * 0.75).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    /**
     * Dismisses the loading dialog and stops location whether or not it succeeded, and updates the
     * coordinates only when errorCode is 0. It always requests the station list afterwards, so a
     * failed fix still loads stations using the previous coordinates, 0.0 on first launch.
     */
    private val mListener = AMapLocationListener { amapLocation ->
        mLodingDialog?.cancel()
        if (amapLocation != null && amapLocation.errorCode == 0) {
            //解析定位结果
            locationService?.stop()
            mStartLatitude = amapLocation.latitude    //获取纬度
            mStartLongitude = amapLocation.longitude    //获取经度

        } else {
            locationService?.stop()
        }
        mPresenter.getStationList(lineId, mStartLongitude, mStartLatitude)
    }

    //开始定位
    private fun startLocation() {
        // The dialog is shown before location starts and is closed by the listener, or by
        // showGetStationList on a later refresh.
        mLodingDialog?.show()
        locationService = LocationService(this, true);
        //注册监听
        locationService!!.registerListener(mListener);
        // The listener is registered before start() so the first result is not missed.
        locationService!!.start()
    }

    /**
     * 通过网页桥接建立实时车辆推送连接
     */
    private fun startWebSocket(lineId: String?, dataIds: String?) {
        // Releases the previous bridge before building a new one, so each showCarData call leaves
        // a single live feed.
        if (mWebSokect != null) {
            mWebSokect?.unregisterHandler("busstopEvent2.5")
            mWebSokect?.unregisterHandler("planStatusChangedEvent2.5")
            mWebSokect?.unregisterHandler("dispatchOperEvent2.5")
            mWebSokect?.removeAllViews()
            mWebSokect?.destroy()
            mWebSokect = null
        }

        // The view is never added to the layout; it only runs the local page that keeps the
        // vehicle connection.
        mWebSokect = BridgeWebView(this)
        mWebSokect!!.setDefaultHandler(DefaultHandler())
        mWebSokect!!.webChromeClient = WebChromeClient()
        mWebSokect!!.webViewClient = MyWebViewClient(mWebSokect)
        // Passes the feed endpoint, the line and the comma-joined "deviceId-upDown" ids from
        // showCarData, such as "A12-1,B07-1", or null when no cars are known.
        mWebSokect?.callHandler(
            "functionInJs",
            JSON.toJSONString(SocketEntity("https://socket2.transit.example/pull_bus", lineId, dataIds))
        ) { data ->
            LogUtils.e("functionInJs=========" + data)
        }
        mWebSokect?.loadUrl("file:///android_asset/indexandroid.html")

        //站到站
        mWebSokect?.registerHandler("busstopTravelEvent2.5") { data, function ->
            LogUtils.e("Configuration.BUSSTOP_TRAVELEVENT=========" + data)
            if (!StringUtils.isEmpty(data)) {
                val socketDataBean: SokectDataBean? =
                    JSON.parseObject(data, SokectDataBean::class.java)
                if (socketDataBean != null) {
                    try {
                        if (!StringUtils.isEmpty(socketDataBean.content)) {
                            val socketContent: SocketContent? =
                                JSON.parseObject(
                                    socketDataBean.content,
                                    SocketContent::class.java
                                )

                            if (socketContent != null) {
                                onRefreshAdapterPosition(socketContent)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        //变更方案
        mWebSokect?.registerHandler("planTravelChangedEvent2.5") { data, function ->
            LogUtils.e("planTravelChangedEvent2.5=========" + data)
            mPresenter.getCarData(lineId)
            mPresenter.getStationList(lineId, mStartLongitude, mStartLatitude)
            getAlarmClock()
        }
    }

    /**
     * @descrption 接收定时提醒的消息并重新请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(pushData: String?) {
        if (!StringUtils.isEmpty(pushData)) {
            getAlarmClock()
            if (this.alarmClockJob?.isActive == true) {
                this.alarmClockJob?.cancel()
            }
            // The retries run on the IO dispatcher, and the job is cancelled in onDestroy.
            this.alarmClockJob = CoroutineScope(Dispatchers.IO).launch {
                delay(1500)
                getAlarmClock()
                delay(1500)
                getAlarmClock()
            }
        }
    }

    /**
     * Order matters: the bus registration pairs with the unregister in onDestroy, and the user id
     * and loading dialog must exist before startLocation shows the dialog. The adapter is built
     * over the shared lists, and the permission prompt comes last.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ad()
        MobclickAgent.onEvent(this, "simumap")
        EventBus.getDefault().register(this)
        mSputils = SPUtils(this)
        userId = mSputils?.getString("user_id")
        mLodingDialog = LoadingProcessDialog(this, "")
        startLocation()
        tv_title.text = "${String.emptyValue(lineName)}"
        iv_back.setOnClickListener {
            finish()
        }

        //意见反馈
        rl_feedback.setOnClickListener {
            ARouter.getInstance().build("/user/FeedBackActivity").withInt("from", 0)
                .navigation(
                    this,
                    LoginNavigationCallbackImpl()
                )
        }

        //分享
        iv_share.setOnClickListener {
            // The dialog reports the chosen platform through SimulationMapShareListener, which
            // holds this activity.
            val shareDialog = ShareDialog()
            val ft = supportFragmentManager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            shareDialog!!.setOnCallShareListener(SimulationMapShareListener(this))
            shareDialog.show(ft, "share")
        }

        //扫一扫
        scancode.setOnClickListener {

            // Passes the horizontal screen centre and a y of ll_all's height minus rl_bottom's
            // height minus 20 px: 1920 - 160 - 20 = 1740. overridePendingTransition(0, 0) removes
            // the transition animation.
            val width: Int = DeviceUtils.deviceWidth(this)
            val y = ll_all.height - rl_bottom.height - 20
            val x = width / 2
            ARouter.getInstance().build("/home/ScanCodeActivity").withInt("x", x)
                .withInt(
                    "y",
                    y
                ).navigation(this, LoginNavigationCallbackImpl())
            overridePendingTransition(0, 0)
        }

        //刷新
        refresh.setOnClickListener {
            MobclickAgent.onEvent(this, "Analog_circuit_diagram_refresh")
            mLodingDialog?.run {
                setMessage("刷新中...")
                show()
            }
            // Both flags make the next station list use the server's selected station and end with
            // the "已刷新" toast.
            isRefreshBtn = true
            isRefreshMessage = true
            showLineInfo(nearLine)
            mPresenter.getCarData(lineId)
            mPresenter.getStationList(lineId, mStartLongitude, mStartLatitude)
            //获取定时信息
            getAlarmClock()
            // Re-reads the bookmark state so the collect label matches the server.
            mPresenter.getCollect(
                userId,
                clientId,
                lineId,
                "430000,430900"
            )
        }

        //换向
        reversing.setOnClickListener {
            // Stays disabled until showCarData re-enables it, so a second tap cannot flip the
            // direction again while vehicles are loading.
            reversing.isEnabled=false
            //true即为正在展示反向
            if (!mIsShowBack) {
                // The first tap always goes to "down", because mIsShowBack starts false whatever
                // isAbleSwitch held on entry.
                mIsShowBack = true
                isAbleSwitch = "down"
            } else {
                mIsShowBack = false
                isAbleSwitch = "up"
            }
            showLineInfo(nearLine)
            mPresenter.getCarData(lineId)
            mPresenter.getStationList(lineId, mStartLongitude, mStartLatitude)
            //获取定时信息
            getAlarmClock()
        }

        iv_map.setOnClickListener {
            // The map screen gets the line, direction, last coordinates and the user's picked
            // station.
            val intent = Intent(this, DigitalMapActivity::class.java)
            intent.putExtra("LINEID", lineId)
            intent.putExtra("ISABLESWITCH", isAbleSwitch)
            intent.putExtra("LATITUDE", mStartLatitude)
            intent.putExtra("LONGITUDE", mStartLongitude)
            intent.putExtra("MIXSITESORT", mixSiteSort)
            startActivity(intent)
        }

        tv_depa.setOnClickListener {
            MobclickAgent.onEvent(this, "Analog_circuit_diagram_departure")
            // Taps within 500 ms of the last accepted tap are dropped, so one tap opens one
            // timetable.
            if (!isFastClick()) {
                //发车时刻表
                mPresenter.getDepartureSchedule(lineId, getUpDown().toString())
            }
        }

        //收藏
        ll_collect.setOnClickListener {
            MobclickAgent.onEvent(this, "collect")
            // Add or cancel is chosen from the label text, so the collect callbacks must keep that
            // label in step with the server.
            if (tv_collect.text.toString() == "收藏") {
                mPresenter.addCollect(
                    userId,
                    clientId,
                    lineId,
                    "430000,430900"
                )
            } else {
                mPresenter.cancelCollect(
                    userId,
                    clientId,
                    lineId,
                    "430000,430900"
                )
            }
        }

        //设置提醒
        remind.setOnClickListener {
            MobclickAgent.onEvent(this, "remind")
            mStationList?.let {
                if (it.isNotEmpty()) {
                    // Every entry carries the same mixSiteSort, so the first one gives the
                    // selected station. With station 9 and a reminder of num 2, isHaveRemind sets
                    // mSetAlarmNum to 2 and the cancel targets station 7.
                    currentStationNum = it.firstOrNull()?.mixSiteSort ?: 0
                    if (isHaveRemind(currentStationNum)) {
                      mPresenter.cancelAlarmClock(
                            userId,
                            clientId,
                            lineId,
                            isAbleSwitch,
                            "${(currentStationNum - mSetAlarmNum)}"
                        )
                    } else {
                        var stationName: String? = ""
                        // The name comes from the entry whose sort equals the station, and stays
                        // empty if none matches.
                        mStationList
                            ?.firstOrNull { bean: SimStationListBean ->
                                bean.sort == currentStationNum
                            }
                            ?.apply {
                                stationName = this.siteName
                            }
                        // Station 1 is refused, because no earlier station exists to raise a
                        // reminder from.
                        if (currentStationNum != 1) {
                            showStationPop(currentStationNum, stationName)
                        } else {
                            showMessage("首站不能设置提醒")
                        }
                    }
                }
            }
        }
        // Horizontal strip with no extra item spacing.
        ms = LinearLayoutManager(this)
        ms!!.orientation = LinearLayoutManager.HORIZONTAL
        rv_line.layoutManager = ms
        rv_line.addItemDecoration(SpacesItemDecoration(0))
        mSimAdapter = SimulationAdapter(this, mStationList)
        mSimAdapter!!.setmCarInfoList(mCarInfoList)
        mSimAdapter?.setmAlarmList(mAlarmClockList)
        rv_line.adapter = mSimAdapter
        // st is the tapped station's sort. Writing it into every entry lets the adapter highlight
        // it. mixSiteSort and currentStationNum follow, the panel is recomputed, and the remind
        // icon is reset, then lit if some reminder targets st.
        mSimAdapter?.setListener { st ->
            mStationList?.let {
                if (it.isNotEmpty()) {
                    mSimAdapter?.setmCarInfoList(mCarInfoList)
                    mSimAdapter?.setmAlarmList(mAlarmClockList)
                    it.forEach { bean: SimStationListBean ->
                        bean.mixSiteSort = st
                    }
                    mixSiteSort = st
                    mSimAdapter?.notifyDataSetChanged()

                    currentStationNum = st
                    setCarType(st)

                    iv_remind.setImageResource(R.mipmap.icon_sim_remind)
                    mAlarmClockList?.let {
                        if (it.isNotEmpty()) {
                            val find = it.find { bean: SimAlarmClockBean ->
                                bean.alarmSiteNum + bean.num == currentStationNum
                            }
                            if (find != null) {
                                iv_remind.setImageResource(R.mipmap.icon_sim_idea)
                            }
                        }
                    }
                }
            }
        }

        // The preference defaults to true; it is set false before the prompt, so a denied
        // permission is asked about only once.
        mSputils?.run {
            if (getBoolean("isPermissionNotif", true)) {
                val isPermissionOpen = NotificationUtil.isPermissionOpen(applicationContext)
                //未允许通知权限
                if (!isPermissionOpen) {
                    putBoolean("isPermissionNotif", false)
                    showToastDialog()
                }
            }
        }
    }

    override fun onSuccessToken(authToken: Token?) {

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_simulationmap
    }

    /**  单击监听*/
    private fun isFastClick(): Boolean {
        var isFirstClick = false
        val time = System.currentTimeMillis()
        //CLICK_TIME 两次点击间隔不能少于500ms
        if (time - lastClickTime < CLICK_TIME) {
            isFirstClick = true
        } else {
            lastClickTime = time
        }
        return isFirstClick
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share SDK so it can finish a share and call shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Releases what initView and showCarData set up: the retry job, the bridge view and the
        // event-bus registration.
        super.onDestroy()
        this.alarmClockJob?.cancel()
        if (mWebSokect != null) {
            mWebSokect?.unregisterHandler("busstopEvent2.5")
            mWebSokect?.unregisterHandler("planStatusChangedEvent2.5")
            mWebSokect?.unregisterHandler("dispatchOperEvent2.5")
            mWebSokect?.removeAllViews()
            mWebSokect?.destroy()
            mWebSokect = null
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on every return to the screen. The station list is not requested here; it comes from
     * the location listener, refresh and reversing.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getOldLineOperatingTime(lineId)
        mPresenter.getCarData(lineId)
        mPresenter.getCollect(userId, clientId, lineId, "430000,430900")
        getAlarmClock()
    }

    /**
     * "up" gives 1, any other non-empty value gives 2, and an empty value gives 1. It is used for
     * the timetable request and for filtering pushed reports.
     */
    private fun getUpDown(): Int {
        return if (!StringUtils.isEmpty(isAbleSwitch)) {
            if (TextUtils.equals(isAbleSwitch, "up")) 1 else 2
        } else {
            1
        }
    }

    /**
     * On success the icon and label switch to the bookmarked state, and that label then makes the
     * next tap cancel. An empty reply changes nothing.
     */
    override fun showAddCollect(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            val baseData = JSON.parseObject(result, ResponseResult::class.java)
            if (baseData.result) {
                iv_collect.setImageResource(R.mipmap.icon_sim_collected)
                tv_collect.text = "取消收藏"
                tv_collect.setTextColor(ContextCompat.getColor(this, R.color.sim_collect_select))
            } else {
                showMessage(baseData.resultDesc)
            }
        }
    }

    /**
     * "1" marks success. Reminders targeting the selected station are removed and the list is
     * refilled in place so the adapter's reference stays valid. The adapter is refreshed whatever
     * the result.
     */
    override fun showCancelAlarmClock(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            if (result == "1") {
                mAlarmClockList?.apply {
                    if (this.isNotEmpty()) {
                        val socketContentList: MutableList<SimAlarmClockBean> = ArrayList()
                        this.forEach {
                            if (it.alarmSiteNum + it.num != currentStationNum) {
                                socketContentList.add(it)
                            }
                        }
                        mAlarmClockList?.clear()
                        mAlarmClockList?.addAll(socketContentList)
                    }
                }
                iv_remind.setImageResource(R.mipmap.icon_sim_remind)
            }
        }
        mSimAdapter?.setmCarInfoList(mCarInfoList)
        mSimAdapter?.setmAlarmList(mAlarmClockList)
        mSimAdapter?.notifyDataSetChanged()
    }

    override fun showCancelCollect(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            val baseData = JSON.parseObject(result, ResponseResult::class.java)
            if (baseData.result) {
                iv_collect.setImageResource(R.mipmap.icon_sim_collect)
                tv_collect.text = "收藏"
                tv_collect.setTextColor(ContextCompat.getColor(this, R.color.sim_collect_nomal))
            } else {
                showMessage(baseData.resultDesc)
            }
        }
    }

    /**
     * Rebuilds mCarInfoList from the cars whose upDown matches the direction ("up" → 1, else 2),
     * then re-enables reversing, redraws, recomputes the panel and restarts the feed. Input [A/1,
     * B/2] in "up" keeps A and sends ids "A-1".
     */
    override fun showCarData(upOrDownCarList: List<SimCarInfoBean>?) {
        var deviceIds: String? = null
        reversing.isEnabled=true
        mCarInfoList.clear()
        if (upOrDownCarList.isNullOrEmpty().not()) {
            val clearData: MutableList<SimCarInfoBean> =
                upOrDownCarList?.filter { it?.upDown == if (isAbleSwitch == "up") 1 else 2 }
                    ?.toMutableList() ?: mutableListOf()
            mCarInfoList.addAll(clearData)

            deviceIds = mCarInfoList.joinToString(
                prefix = "",
                separator = ","
            ) { carInfo -> "" + carInfo.deviceId + "-" + carInfo.upDown }
        }
        mSimAdapter?.setmCarInfoList(mCarInfoList)
        mSimAdapter?.setmAlarmList(mAlarmClockList)
        mSimAdapter?.notifyDataSetChanged()
        setCarType(currentStationNum)
        startWebSocket(lineId, deviceIds)
    }

    /**
     * A missing reply, empty data or unparsable data all lead to showTimeTable with an empty list
     * and its "no timetable" message. A server refusal shows its description instead.
     */
    override fun showDepartureSchedule(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            val baseData = JSON.parseObject(result, ResponseResult::class.java)
            if (baseData.result) {
                if (!StringUtils.isEmpty(baseData.data)) {
                    try {
                        showTimeTable(
                            JSON.parseArray(
                                baseData.data,
                                DepartureBean::class.java
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showTimeTable(arrayListOf())
                    }
                } else {
                    showTimeTable(arrayListOf())
                }
            } else {
                showMessage(baseData.resultDesc)
            }
        } else {
            showTimeTable(arrayListOf())
        }
    }

    /**
     * The list and icon are reset first, so an empty or failed reply leaves no stale reminders.
     * The icon is then lit if any reminder targets the selected station.
     */
    override fun showGetAlarmClock(result: String?) {
        mAlarmClockList?.clear()
        iv_remind.setImageResource(R.mipmap.icon_sim_remind)
        if (!StringUtils.isEmpty(result)) {
            val baseData = JSON.parseObject(result, ResponseResult::class.java)
            if (baseData.result) {
                if (!StringUtils.isEmpty(baseData.data)) {
                    val mSetRemindInfos = JSON.parseArray(baseData.data, SimAlarmClockBean::class.java)
                    mAlarmClockList?.addAll(mSetRemindInfos)
                    mAlarmClockList?.apply {
                        if (this.isNotEmpty()) {
                            this.forEach {
                                if (it.alarmSiteNum + it.num == currentStationNum) {
                                    iv_remind.setImageResource(R.mipmap.icon_sim_idea)
                                }
                            }
                        }
                    }
                }
            }
        }
        mSimAdapter?.setmCarInfoList(mCarInfoList)
        mSimAdapter?.setmAlarmList(mAlarmClockList)
        mSimAdapter?.notifyDataSetChanged()
    }

    /**
     * Empty data or "0" means not bookmarked, and any other value means bookmarked. A refusal or
     * an empty reply also shows the not-bookmarked state.
     */
    override fun showGetCollect(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            val baseData = JSON.parseObject(result, ResponseResult::class.java)
            if (baseData.result) {
                if (StringUtils.isEmpty(baseData.data) || baseData.data == "0") {
                    iv_collect.setImageResource(R.mipmap.icon_sim_collect)
                    tv_collect.text = "收藏"
                    tv_collect.setTextColor(ContextCompat.getColor(this, R.color.sim_collect_nomal))
                } else {
                    iv_collect.setImageResource(R.mipmap.icon_sim_collected)
                    tv_collect.text = "取消收藏"
                    tv_collect.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.sim_collect_select
                        )
                    )
                }
            } else {
                iv_collect.setImageResource(R.mipmap.icon_sim_collect)
                tv_collect.text = "收藏"
                tv_collect.setTextColor(ContextCompat.getColor(this, R.color.sim_collect_nomal))
            }
        } else {
            iv_collect.setImageResource(R.mipmap.icon_sim_collect)
            tv_collect.text = "收藏"
            tv_collect.setTextColor(ContextCompat.getColor(this, R.color.sim_collect_nomal))
        }
    }

    /**
     * Closes the loading dialog, with the toast after a refresh. A null reply only sets "/" labels
     * and keeps the old list and flags. Otherwise both directions' sites are stored on nearLine,
     * and the current direction fills mStationList with the selected station applied to every
     * entry.
     */
    override fun showGetStationList(simStation: SimStationBean?) {
        if (mLodingDialog != null) {
            mLodingDialog?.cancel()
            if (isRefreshMessage) {
                showMessage("已刷新")
            }
        }
        if (simStation != null) {
            mStationList?.clear()
            nearLine?.apply {
                // Null site lists are stored as empty lists, so showLineInfo can still read them.
                this.upSiteList = simStation.upSiteList ?: ArrayList()
            }

            nearLine?.apply {
                this.downSiteList = simStation.downSiteList ?: ArrayList()
            }

            if (isAbleSwitch == "up") {
                mStationList?.addAll(simStation.upSiteList)
                mStationList?.forEach {
                    // The server's upMixSiteSort or downMixSiteSort is used when nothing has been
                    // picked yet (mixSiteSort 0), or on the reload the refresh button starts.
                    // Otherwise the user's pick is kept.
                    if (mixSiteSort != 0 && !isRefreshBtn) {
                        it.mixSiteSort = mixSiteSort
                    } else {
                        it.mixSiteSort = simStation?.upMixSiteSort!!
                    }
                }
                tv_start.text = "${String.emptyValue(nearLine?.upSiteList?.firstOrNull()?.siteName, "/")}"
                tv_end.text = "${String.emptyValue(nearLine?.upSiteList?.lastOrNull()?.siteName, "/")}"
            } else {

                mStationList?.addAll(simStation.downSiteList)
                mStationList?.forEach {
                    if (mixSiteSort != 0 && !isRefreshBtn) {
                        it.mixSiteSort = mixSiteSort
                    } else {
                        it.mixSiteSort = simStation?.downMixSiteSort!!
                    }
                }

                // These are the same lists just stored on nearLine, so the result matches the up
                // branch.
                tv_start.text = "${String.emptyValue(simStation.downSiteList.firstOrNull()?.siteName, "/")}"
                tv_end.text = "${String.emptyValue(simStation.downSiteList.lastOrNull()?.siteName, "/")}"
            }
            mSimAdapter?.setmCarInfoList(mCarInfoList)
            mSimAdapter?.setmAlarmList(mAlarmClockList)
            mSimAdapter?.notifyDataSetChanged()
            mStationList?.apply {
                if (this.isNotEmpty()) {
                    // The selected station is read back from the entries, whether it came from the
                    // user's pick or the server's.
                    currentStationNum = this.firstOrNull()?.mixSiteSort ?: 0
                    //展示车的信息
                    setCarType(this.firstOrNull()?.mixSiteSort ?: 0)
                    mAlarmClockList?.apply {
                        if (this.isNotEmpty()) {
                            this.forEach {
                                if (it.alarmSiteNum + it.num == currentStationNum) {
                                    iv_remind.setImageResource(R.mipmap.icon_sim_idea)
                                }
                            }
                        }
                    }

                    try {
                        if (ms != null && currentStationNum > 0) {
                            // Sort numbers are used as scroll positions. Stations up to 7 scroll
                            // to the start, and station 12 scrolls to position 5, keeping the
                            // selected station in view.
                            if (currentStationNum <= 7) {
                                ms?.scrollToPosition(0)
                            } else {
                                ms?.scrollToPosition(currentStationNum - 7)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Cleared only after a non-null list, so a failed refresh still applies the server's
            // selection on the next good reply.
            isRefreshMessage = false
            isRefreshBtn = false
        } else {
            tv_start.text = "/"
            tv_end.text = "/"
        }
    }

    /**
     * Copies the four times onto nearLine and redraws the header and service state; nothing
     * happens while nearLine is null.
     */
    override fun showLineOperatingTime(operatingTime: OperatingTime?) {
        if (operatingTime != null) {
            nearLine?.apply {
                this.lineUpStartTime = operatingTime.lineUpStartTime
                this.lineUpEndTime = operatingTime.lineUpEndTime
                this.lineDownStartTime = operatingTime.lineDownStartTime
                this.lineDownEndTime = operatingTime.lineDownEndTime
                //展示线路运行时间
                showLineInfo(nearLine)
            }
        }
    }

    /**
     * Same as showLineOperatingTime, reading the times from a SimLineLatlngBean.
     */
    override fun showOldLineOperatingTime(simLineLatlngBean: SimLineLatlngBean?) {
        if (simLineLatlngBean != null) {
            nearLine?.apply {
                this.lineUpStartTime = simLineLatlngBean.upStartTime
                this.lineUpEndTime = simLineLatlngBean.upEndTime
                this.lineDownStartTime = simLineLatlngBean.downStartTime
                this.lineDownEndTime = simLineLatlngBean.downEndTime
                //展示线路运行时间
                showLineInfo(nearLine)
            }
        }
    }

    override fun showSetAlarmClock(result: String?) {
        if (!StringUtils.isEmpty(result)) {
            val baseData = JSON.parseObject(result, ResponseResult::class.java)
            if (baseData.result) {
                // Adds the local entry only when none targets the selected station yet, so
                // repeated success replies do not duplicate it. With station 9 and mSetAlarmNum 2
                // the entry is alarmSiteNum 7, num 2.
                if (!isHaveRemind(currentStationNum)) {
                    // A local placeholder with the chosen num keeps alarmSiteNum + num equal to the
                    // selected station, so the icon and isHaveRemind match it until the next
                    // reload replaces the list.
                    val bean = SimAlarmClockBean()
                    bean.alarmSiteNum = currentStationNum - mSetAlarmNum
                    bean.num = mSetAlarmNum
                    mAlarmClockList?.add(bean)
                }
                iv_remind.setImageResource(R.mipmap.icon_sim_idea)
            } else {
                // A refusal shows the server's description and leaves the list and icon as they
                // were.
                showMessage(baseData.resultDesc)
            }
        }
        mSimAdapter?.setmCarInfoList(mCarInfoList)
        mSimAdapter?.setmAlarmList(mAlarmClockList)
        mSimAdapter?.notifyDataSetChanged()
    }

    /**
     * Reports whether a reminder targets the given station and, as a side effect, copies that
     * reminder's num into mSetAlarmNum so a cancel can rebuild its alarm station. With an entry
     * {7, 2} and station 9 it returns true and sets 2. An empty list returns false and leaves
     * mSetAlarmNum alone.
     */
    private fun isHaveRemind(currentStationNum: Int): Boolean {
        mAlarmClockList?.apply {
            if (this.isNotEmpty()) {
                val find = this.find {
                    currentStationNum == it.alarmSiteNum + it.num
                }
                find?.apply {
                    mSetAlarmNum = this.num
                }
                return find != null
            }
        }
        return false
    }

    override fun getStatusBar(): Int {
        return 1
    }

    companion object {
        /**
         * Minimum gap in milliseconds between two accepted taps in isFastClick.
         */
        const val CLICK_TIME = 500
    }
}
