/*
 * Sets the home screen's MVP contract. Each Presenter call starts one remote query, and its result
 * comes back through the matching View show method. HomePresenter passes null, an empty list or an
 * empty string to these callbacks when a query fails or returns nothing.
 */
package com.valdato.realtimebus.ui.home

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.BusStationBean
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.Weather

object HomeContract {

    interface Presenter : BasePresenter<View> {
        fun getWeather(city: String?)

        fun queryButtelin()

        fun queryCollect(userId: String?, cId: String?)

        fun queryNearLine(longitude: Double, latitude: Double, areaCode: String?,  coordinateType: String?)

        fun queryNearStation(longitude: Double, latitude: Double)

    }

    interface View : BaseView {
        fun showNearStation(stationList: List<BusStationBean>?)

        fun showNearSite(homeNearList: List<HomeNearLineBean>?)

        fun showWeather(weather: Weather?)

        fun showButtelin(result: String?) //公告

        /**
         * Receives the raw response body. On a request error it receives an empty string instead.
         */
        fun showCollect(result: String?)

    }

}
