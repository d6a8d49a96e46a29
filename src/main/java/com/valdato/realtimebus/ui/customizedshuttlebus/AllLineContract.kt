/*
 * Defines the calls between the all-lines screen and its presenter: the view requests schedule
 * pages and recruitment applications, and the presenter answers through showCarData and
 * recruitApplicationResult.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.TicketModel

object AllLineContract {
    interface View : BaseView {
        fun showCarData(data: List<TicketModel>)
        fun recruitApplicationResult(result: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun scheduleLineList(lineType: String?, ticketType: String?, scheduleName: String?,  pageNo: Int)
        fun recruitApplication(scheduleId: String)
    }
}
