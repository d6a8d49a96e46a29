/*
 * Presenter for the settings screen; it adds nothing to what BasePresenterImpl already does.
 */
package com.valdato.realtimebus.ui.remind_setting

import com.valdato.commonlib.base.BasePresenterImpl

class RemindSettingPresenter : BasePresenterImpl<RemindSettingContract.View>(), RemindSettingContract.Presenter {
}
