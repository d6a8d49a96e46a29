/*
 * Defines the calls between the login screen and its presenter. The presenter runs the login and
 * user-info requests, and the view receives either the login result or a password-reset prompt.
 */
package com.valdato.realtimebus.ui.userinfo.login

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.AuthUserRespBean
import com.valdato.realtimebus.entity.Token

object LoginContract{
    interface View:BaseView{
        fun loginApp(tag:Boolean,userName:String?,pwd:String?,userId:String?,user: AuthUserRespBean?,token: Token?)
        fun restPwd(phone:String?)
    }
    interface Presenter:BasePresenter<View>{
        fun loginRepository(userName:String?,pwd:String?)
        fun getUserInfo(userName: String?, pwd: String?, token: Token?)
    }
}
