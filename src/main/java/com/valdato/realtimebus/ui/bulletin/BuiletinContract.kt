/*
 * Pairs a presenter that issues the notice query with a view that receives the raw response
 * string, which may be null.
 */
package com.valdato.realtimebus.ui.bulletin

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object BuiletinContract {
    interface Presenter: BasePresenter<View> {
        fun queryButtelin()
    }

    interface View: BaseView {
        fun showBuiletin(result:String?)
    }
}
