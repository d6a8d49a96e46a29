/*
 * Declares nearby-site view and presenter types that add nothing to their base interfaces.
 */
package com.valdato.realtimebus.ui.nearsite

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object NearSiteContract {
    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
