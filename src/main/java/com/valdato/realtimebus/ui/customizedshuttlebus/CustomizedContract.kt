/*
 * Defines a one-call contract: the view sends a JSON demand, and the result comes back with a
 * success flag and an optional code.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object CustomizedContract {
    interface Presenter : BasePresenter<View> {
        fun insertCustomization(params: String)
    }

    interface View : BaseView {
        fun insertCustomizationResult(isSucess: Boolean, customizationCode: String? = null)

    }
}
