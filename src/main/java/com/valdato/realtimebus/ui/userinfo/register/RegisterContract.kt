/*
 * Declares the contract between the registration screen and its presenter: the presenter requests
 * an SMS code and submits registration, and the view receives each result as a Boolean, with
 * registerApp also given the phone and password.
 */
package com.valdato.realtimebus.ui.userinfo.register

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object RegisterContract {


    /**
     * 注册页面请求
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 获取验证码
         */
        fun getRegisterCode(deviceId:String? , mobile:String?, imageCaptcha:String?)

        /**
         * 用户注册
         */
        fun postRegister(deviceId:String? , mobile:String?, smsCaptcha:String?, credential:String?)
    }


    /**
     * 注册页面
     */
    interface View : BaseView {

        /**
         * 获取验证码结果
         * @param tag 是否成功
         */
        fun getRegisterCode(tag:Boolean)

        /**
         * 注册结果
         * @param tag 是否成功
         */
        fun registerApp(tag:Boolean , phone:String? ,pwd:String?)

    }

}
