/*
 * Groups the main screen's View and Presenter interfaces, adding nothing to the base contracts.
 */
package com.valdato.realtimebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object MainContract {
    interface View : BaseView
    interface Presenter : BasePresenter<View>
}
