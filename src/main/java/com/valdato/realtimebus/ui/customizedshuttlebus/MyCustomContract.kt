/*
 * Defines the presenter and view interfaces for the demand list: the presenter asks for one page
 * by its number, and the view receives that page's rows.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.CustomLineModel

object MyCustomContract {

    interface View : BaseView {

        fun myCustomizedDemand(customLineModelList: List<CustomLineModel>?)

    }

    interface Presenter : BasePresenter<View> {

        fun myCustomizedDemand(pageNo:Int)

    }

}
