/*
 * Pairs the map view with its presenter. Each presenter fetch takes a line id and answers through
 * the matching View callback, and the activity chains these calls one after another.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.SimCarInfoBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.SimStationBean
import com.valdato.realtimebus.entity.Token

object DigitalMapContract {
    interface View : BaseView {
        fun onSuccessToken(authToken: Token?, lineIds: String?, devicesIds: String?)

        fun showCarData(upOrDownCarList: List<SimCarInfoBean>?)

        fun showGetStationList(simStation: SimStationBean?)

        fun showLineLatlng(simLineLatlng: SimLineLatlngBean?)
    }

    /**
     * getStationList takes longitude before latitude, both as strings.
     */
    interface Presenter : BasePresenter<View> {
        /** 获取Token */
        fun loginOauthToken(lineId: String?, dataIds: String?)

        /** 获取设备状态 */
        fun getCarData(lineId: String?)

        /** 获取线路信息*/
        fun getLineLatlng(lineId: String?)

        /** 获取站点信息*/
        fun getStationList(lineId: String?, longitude: String?, latitude: String?)
    }

}
