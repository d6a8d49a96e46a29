/*
 * Defines the presenter and view interfaces for the ticket-order list: the presenter asks for one
 * page by its number, and the view receives that page's orders.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.TicketOrderModel

object MyOrderContract {

    interface View : BaseView {

        fun ticketOrderListByUser(orderList: List<TicketOrderModel>?)

    }

    interface Presenter : BasePresenter<View> {

        fun ticketOrderListByUser(pageNo:Int)

    }

}
