/*
 * Pairs empty View and Presenter interfaces, which add nothing to BaseView and BasePresenter.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object InitiateCustomizationContract {
    interface View : BaseView {

    }
    interface Presenter : BasePresenter<View> {

    }
}
