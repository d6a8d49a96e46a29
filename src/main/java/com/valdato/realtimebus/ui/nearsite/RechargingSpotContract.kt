/*
 * Declares the presenter and view pair for the recharging-spot query as nested interfaces, so both
 * sides share one contract.
 */
package com.valdato.realtimebus.ui.nearsite

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.RechargingSpot

class RechargingSpotContract {
    interface Presenter : BasePresenter<View> {
        fun queryNetworkSite(areaCode:String?)
    }

    interface View : BaseView {
        fun createViewPagerData(mRechargingSpotList: List<RechargingSpot>?)
        /**
         * Receives the list the presenter parses; the presenter calls it only with a non-null
         * list.
         */
        fun callRespsData(mRechargingSpotList: MutableList<RechargingSpot>?)
    }
}
