/*
 * Pairs the commute route View and Presenter interfaces, adding nothing beyond BaseView and
 * BasePresenter.
 */
package com.valdato.realtimebus.ui.home.busroute

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

/**
 *  通勤路线
 */
object BusRouteContract {
    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
