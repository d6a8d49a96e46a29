/*
 * Logs a user in with an OAuth password-grant token request, then fetches the user's profile with
 * that token and reports each outcome to the view. loginRepository runs first. On a 200 reply it
 * either routes to a password reset or passes the parsed Token to getUserInfo. getUserInfo sets
 * the token as a common OkGo header before making the profile call.
 */
package com.valdato.realtimebus.ui.userinfo.login

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.Base64
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.Token
import com.valdato.realtimebus.entity.UserInfo
import com.valdato.realtimebus.util.ViewUtils

class LoginPresenter : BasePresenterImpl<LoginContract.View>(), LoginContract.Presenter {


    /**
     * 提交用户 ID 与推送 cid
     */
    private fun loginOut(userId:String? ,clientid:String?) = OkGo.get<String>("https://api.example/dispatch/app/login")
        .params("userId", userId)
        .params("cid", clientid)
        .execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                response?.let{
                    val respData = JSON.parseObject(it.body(), ResponseResult::class.java)
                }
            }
        })



    /**
     * 获取登录用户信息
     */
    override fun getUserInfo(userName: String?, pwd: String?, token: Token?) {
        // The header value is token_type, a space, then access_token; token_type "bearer" with
        // access_token "abc" gives "bearer abc".
        val headers = HttpHeaders().apply {
            put("Authorization", "${token?.token_type} ${token?.access_token}")
        }

        // Added to OkGo's shared common headers, so later OkGo requests also carry this
        // Authorization value, not only the profile call below.
        OkGo.getInstance().addCommonHeaders(headers)
        OkGo.get<String>("https://api.example/user-center/user/info").execute(object : StringCallback() {
            override fun onError(response: Response<String>?) {
                super.onError(response)
                mView?.showError(response?.message())
            }

            override fun onSuccess(response: Response<String>?) {
                if (response == null) return
                try {
                    val loginData = JSON.parseObject(response.body(), ResponseResult::class.java)
                    // Success needs both a true result flag and data that parses to a UserInfo
                    // with a non-null user; either failure shows 登录失败, while parse exceptions go
                    // to showError instead.
                    if (loginData.result) {

                        val userInfoBean = JSON.parseObject(loginData.data, UserInfo::class.java)
                        if (userInfoBean.user != null) {
                            userInfoBean.user?.let {
                                mView?.loginApp(true, userName, pwd, it.userId, it, token)
                                mView?.showMessage("登录成功")
                            }
                        } else {
                            mView?.showMessage("登录失败")
                        }
                    } else {
                        mView?.showMessage("登录失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mView?.showError(e.message)
                }

            }
        })
    }

    /**
     * 登录接口请求
     */
    override fun loginRepository(userName: String?, pwd: String?) {
        mView?.showLoding()
        // The decoded key bytes are passed to DeviceUtils.encryptByPublicKey, so the password is
        // sent encrypted rather than as typed.
        val keybyte = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB")
        // removeAllHeaders clears the headers this request would carry, which include any common
        // Authorization header set by an earlier getUserInfo call.
        OkGo.get<String>("https://auth.example/oauth/token")
            .params("username", userName)
            .params("password", DeviceUtils.encryptByPublicKey(pwd?.toByteArray(), keybyte))
            .params("grant_type", "password")
            .params("client_id", "app")
            .params("client_secret", "YOUR_CLIENT_SECRET")
            .removeAllHeaders()
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    mView?.hideLoding()
                    mView?.showError(response?.exception?.message)
                }

                override fun onSuccess(response: Response<String>?) {
                    mView?.hideLoding()
                    // The body is parsed into a Token before the status is checked, so on a
                    // non-200 reply the same object supplies error_description for the error
                    // message.
                    val token = JSON.parseObject(response?.body(), Token::class.java)
                    if (response != null && response.code() == 200) {
                        // Even with a valid token, a password that fails ViewUtils.checkNewPwd
                        // routes to restPwd and the profile is never fetched.
                        if (!ViewUtils.checkNewPwd(pwd)) mView?.restPwd(userName) else
                        getUserInfo(userName, pwd, token)

                    } else {
                        mView?.showError(token.error_description)
                    }
                }
            })

    }


}
