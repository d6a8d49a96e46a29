/*
 * Contract for the shuttle schedule list: paged schedule loading by line type and a recruit
 * application per schedule, each answered through its own view callback.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.TicketModel

object SchoolLineContract {

    interface Presenter : BasePresenter<View> {

        /**
         * pageNo is 1-based, as SchoolLineFragment starts it at 1.
         */
        fun scheduleLineList(lineType: String?, pageNo: Int)

        fun recruitApplication(scheduleId: String)
    }

    interface View : BaseView {

        fun showCarData(data: List<TicketModel>)

        /**
         * true makes SchoolLineFragment reload from page 1.
         */
        fun recruitApplicationResult(result: Boolean)
    }
}
