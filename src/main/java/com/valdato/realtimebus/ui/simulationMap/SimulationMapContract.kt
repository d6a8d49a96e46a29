/*
 * Defines the contract between the simulated digital-board map screen and its presenter. Each
 * Presenter request has a matching View callback, for example getCarData feeding showCarData and
 * getStationList feeding showGetStationList. All parameters and results are nullable, so views
 * must handle a null result.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.OperatingTime
import com.valdato.realtimebus.entity.SimCarInfoBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.SimStationBean
import com.valdato.realtimebus.entity.Token

/**
 * description:模拟数字牌   契约类
 */
object SimulationMapContract {

    interface View : BaseView {
        fun showDepartureSchedule(result: String?)

        fun showGetCollect(result: String?)

        fun showAddCollect(result: String?)

        fun showCancelCollect(result: String?)

        fun showSetAlarmClock(result: String?)

        fun showGetAlarmClock(result: String?)

        fun showCancelAlarmClock(result: String?)

        fun showCarData(upOrDownCarList: List<SimCarInfoBean>?)

        // 获取所有站点
        fun showGetStationList(simStation: SimStationBean?)

        fun showLineOperatingTime(operatingTime: OperatingTime?)

        fun showOldLineOperatingTime(simLineLatlngBean: SimLineLatlngBean?)

        /**
         * Receives only the token, whereas DigitalMapPresenter calls an onSuccessToken that also
         * carries lineId and dataIds.
         */
        fun onSuccessToken(authToken: Token?)
    }

    /**
     * Requests take their ids as strings; only getStationList takes coordinates, as Double, while
     * DigitalMapPresenter's method of that name takes strings.
     */
    interface Presenter: BasePresenter<View> {

        fun getDepartureSchedule(lineId: String?, upOrDown: String?)

        fun getCollect(userId: String?, cId: String?, lineId: String?, areaCode: String?)

        fun addCollect(userId: String?, cId: String?, lineId: String?, areaCode: String?)

        fun cancelCollect(userId: String?, cId: String?, lineId: String?, areaCode: String?)

        /**
         * Alarm calls identify the alarm by user, line, direction and station fields;
         * cancelAlarmClock repeats all of them except num and clickSiteName.
         */
        fun setAlarmClock(userId: String?, cId: String?, lineId: String?, num: String?, upOrDown: String?, alarmSiteNum: String?, clickSiteName: String?)

        fun getAlarmClock(userId: String?, cId: String?, lineId: String?, upOrDown: String?)

        fun cancelAlarmClock(userId: String?, cId: String?, lineId: String?, upOrDown: String?, alarmSiteNum: String?)

        fun getCarData(lineId: String?)

        fun getStationList(lineId: String?, longitude: Double?, latitude: Double?)

        // 获取线路发车时间和首末班车时间
        fun getLineOperatingTime(lineId: String?)

        fun getOldLineOperatingTime(lineId: String?)

        // 认证获取token
        fun loginOauthToken()

    }
}
