/*
 * Declares an empty presenter and view contract for the browser screen, adding nothing to the base
 * types.
 */
package com.valdato.realtimebus.ui.bulletin

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object BrowerContract {
    interface Presenter: BasePresenter<View> {

    }

    interface View: BaseView {

    }
}
