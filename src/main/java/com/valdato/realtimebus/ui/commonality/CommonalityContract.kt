/*
 * Declares the view and presenter pair for a screen that receives a single optional URL string.
 */
package com.valdato.realtimebus.ui.commonality

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object CommonalityContract {

    interface View: BaseView {
        fun updateView(url:String?)
    }

    interface Presenter: BasePresenter<View> {
        fun update(activityType:String?)
    }

}
