/*
 * Declares the password-reset presenter, which requests an SMS code and submits the new password,
 * and the view, which receives boolean outcomes and, after a reset, the phone and password.
 */
package com.valdato.realtimebus.ui.userinfo.forgetpassword

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object ForgerPasswordContract {
    interface Presenter : BasePresenter<View> {
        fun getForgetPasswordCode(deviceId: String?, mobile: String?, imageCaptcha: String?)
        fun postForgetPassword(deviceId: String?, identifier: String?, newCredential: String?, smsCaptcha: String?)
    }

    interface View : BaseView {
        fun getForgetPasswordCode(tag: Boolean)
        fun forgetPasswordApp(tag: Boolean, phone: String?, pwd: String?)
    }
}
