/*
 * Defines the calls between the site-schedule screen and its presenter: a paged list request and a
 * sign-up, each answered by one view callback.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.TicketModel

object CustomizedCircuitContract {
    interface Presenter : BasePresenter<View> {
        fun scheduleLineList(siteId: String?, pageNo: Int)
        fun recruitApplication(scheduleId: String)

    }

    interface View : BaseView {
        fun showCarData(data: List<TicketModel>)
        fun recruitApplicationResult(result: Boolean)
    }
}
