/*
 * Pairs the help-list presenter, which loads common problems, with a view that receives the raw
 * response text.
 */
package com.valdato.realtimebus.ui.feedback.operational_help

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object OperationalHelpContract {

    interface Presenter : BasePresenter<View> {
        fun getQuestionList()
    }

    interface View : BaseView {
        fun showQuestion(result: String?)
    }
}
