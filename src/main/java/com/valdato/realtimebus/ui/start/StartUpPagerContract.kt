/*
 * Defines the start-page MVP contract: the presenter fetches an action and an advert, and the view
 * receives each result as a raw string.
 */
package com.valdato.realtimebus.ui.start

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object StartUpPagerContract {
    interface View : BaseView {
        fun showAction(result: String?)

        fun showAdvert(result: String?)
    }

    interface Presenter : BasePresenter<View> {
        fun getAction()
        fun getAdvert()
    }
}
