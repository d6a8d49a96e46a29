/*
 * Pairs a view that receives travel line lists with a presenter that requests them by corpIds and
 * an optional keyword.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.TravelLineModel

object CustomizedShuttleBusContract {
    interface View: BaseView {
        fun travelLineListResult(travelLineList: List<TravelLineModel>?)
    }

    interface Presenter: BasePresenter<View> {

        /**
         * keyword defaults to null, so callers may pass only corpIds.
         */
        fun travelLineList(corpIds:String?,keyword: String?=null)

    }

}
