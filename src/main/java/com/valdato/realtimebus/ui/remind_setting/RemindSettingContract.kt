/*
 * Declares the empty view and presenter contracts that pair the settings screen with its
 * presenter.
 */
package com.valdato.realtimebus.ui.remind_setting

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object RemindSettingContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }

}
