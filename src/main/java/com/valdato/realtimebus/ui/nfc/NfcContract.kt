/*
 * Declares the empty view and presenter interfaces that pair NfcActivity with NfcPresenter.
 */
package com.valdato.realtimebus.ui.nfc

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object NfcContract {
    interface View : BaseView


    interface Presenter : BasePresenter<View>
}
