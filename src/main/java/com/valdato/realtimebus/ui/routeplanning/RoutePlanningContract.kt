/*
 * Declares empty MVP view and presenter interfaces for the route-planning screen.
 */
package com.valdato.realtimebus.ui.routeplanning

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object RoutePlanningContract {
    interface View: BaseView{}

    interface Presenter: BasePresenter<View>{}
}
