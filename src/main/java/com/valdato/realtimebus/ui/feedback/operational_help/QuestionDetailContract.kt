/*
 * Declares empty presenter and view interfaces, because the detail screen needs no presenter
 * calls.
 */
package com.valdato.realtimebus.ui.feedback.operational_help

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object QuestionDetailContract {

    interface Presenter : BasePresenter<View> {

    }

    interface View : BaseView {
    }
}
