/*
 * Defines the view and presenter pair for a schedule detail screen: the presenter loads one
 * schedule and submits an application, and the view receives each outcome.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.PlanModel

object ParkingPlanContract {
    interface View : BaseView {
        fun scheduleDetail(scheduleDetail: PlanModel?)
        fun recruitApplicationResult(result: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getOneDetail(scheduleId: String)
        fun recruitApplication(scheduleId: String)
    }
}
