/*
 * Declares the About view and presenter interfaces, which add no members to their bases.
 */
package com.valdato.realtimebus.ui.about

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object AboutContract {
    interface View : BaseView {}
    interface Presenter : BasePresenter<View> {}
}
