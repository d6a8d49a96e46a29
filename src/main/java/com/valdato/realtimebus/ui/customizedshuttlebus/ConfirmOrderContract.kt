/*
 * Pairs the confirm-order screen with its presenter: the presenter loads one schedule and requests
 * a payment order string, and returns each result through the View callbacks.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.PlanModel

object ConfirmOrderContract {
    interface View : BaseView {
        fun scheduleDetail(scheduleDetail: PlanModel?)
        fun showRepository(orderString: String?)
    }

    interface Presenter : BasePresenter<View> {
        fun applyForAlipay(params: String?)
        fun getOneDetail(scheduleId: String)
    }
}
