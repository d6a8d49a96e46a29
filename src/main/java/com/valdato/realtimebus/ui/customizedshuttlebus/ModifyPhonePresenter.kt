/*
 * Presenter that adds nothing to BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenterImpl

class ModifyPhonePresenter : BasePresenterImpl<ModifyPhoneContract.View>(), ModifyPhoneContract.Presenter  {

}
