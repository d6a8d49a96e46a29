/*
 * Pairs the order ticket detail view and presenter: the presenter takes an order id, and the view
 * receives the detail model, which may be null.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.TicketOrderDetailModel

object  OrderTicketDetailContract {

    interface View : BaseView
    {
        fun ticketOrderDetail(ticketModel: TicketOrderDetailModel?)
    }

    interface Presenter : BasePresenter<View> {
        fun ticketOrderDetail(id:String)
    }
}
