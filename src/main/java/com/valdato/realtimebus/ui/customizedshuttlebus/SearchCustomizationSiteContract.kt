/*
 * Defines how the customized-bus site search works: the presenter takes an optional site name, and
 * the view receives the matching schedule line sites.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.ScheduleLineSiteModel

object SearchCustomizationSiteContract {
    interface View : BaseView {
        fun scheduleLineSiteListResult(scheduleLineSiteList: List<ScheduleLineSiteModel>?)
    }

    interface Presenter : BasePresenter<View> {
        fun scheduleLineSiteList(siteName: String?)
    }
}
