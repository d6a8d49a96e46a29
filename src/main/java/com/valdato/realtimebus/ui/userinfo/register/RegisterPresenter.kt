/*
 * Drives phone registration in two network steps: requesting an SMS code for a mobile number, then
 * submitting that code with a credential to create the account. Each step shows the view's loading
 * state, posts the request, hides loading when a response arrives, parses the body into
 * ResponseResult and reports the outcome through view callbacks. The view is the nullable mView,
 * so every UI call is skipped when no view is attached. The SMS code from the first request is a
 * parameter of the second, but the presenter does not enforce that order.
 */
package com.valdato.realtimebus.ui.userinfo.register

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.Base64
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

import kotlin.text.Charsets

class RegisterPresenter : BasePresenterImpl<RegisterContract.View>(), RegisterContract.Presenter {

    /**
     * 获取注册验证码
     */
    override fun getRegisterCode(deviceId: String?, mobile: String?, imageCaptcha: String?) {
        mView?.showLoding()
        // Sends the device id, mobile, image captcha verification and a fixed senderId of 3, with
        // all request headers removed.
        OkGo.post<String>("https://bus-api.example/captcha/sms2")
                .params("deviceId", deviceId)
                .params("mobile", mobile)
                .params("captchaVerification", imageCaptcha)
                .params("senderId", 3)
                .removeAllHeaders() //注册时
                .execute(object : StringCallback() {
                    // A failure reports false to the view before hiding loading, and no message is
                    // shown here.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.getRegisterCode(false)
                        mView?.hideLoding()
                    }

                    override fun onSuccess(response: Response<String>?) {
                        mView?.hideLoding()
                        val responseResult = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        // A null parse result ends here silently: loading is already hidden, but
                        // the view never receives getRegisterCode.
                        if (responseResult == null) return
                        // resultDesc is shown only on failure, and success shows a fixed message.
                        if (responseResult.result) {
                            mView?.getRegisterCode(true)
                            mView?.showMessage("发送成功")
                        } else {
                            mView?.getRegisterCode(false)
                            mView?.showMessage(responseResult.resultDesc)
                        }
                    }
                })
    }

    /**
     * 注册
     */
    override fun postRegister(deviceId: String?, mobile: String?, smsCaptcha: String?, credential: String?) {
        mView?.showLoding()
        // The embedded Base64 string is decoded on every call, and its bytes are passed as the key
        // for encrypting the credential's UTF-8 bytes.
        val decodedKey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB")
        val encryptByPublicKey = DeviceUtils.encryptByPublicKey(credential?.toByteArray(Charsets.UTF_8), decodedKey)

        // Unlike the SMS request, only the Authorization, appId and corpId headers are removed,
        // and deviceId travels as a header rather than a form field.
        OkGo.post<String>("https://bus-api.example/user-center/user/register")
                .params("mobile", mobile)
                .params("smsCaptcha", smsCaptcha)
                //密码加密
                .params("credential", encryptByPublicKey)
                .headers("deviceId", deviceId)
                .removeHeader("Authorization")
                .removeHeader("appId")
                .removeHeader("corpId")
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    // On failure only loading is hidden after super.onError, and the view gets no
                    // registerApp call.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.hideLoding()
                    }

                    override fun onSuccess(response: Response<String>?) {
                        mView?.hideLoding()
                        val responseResult = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (responseResult == null) return
                        if (responseResult.result) {
                            // The view receives the mobile and the unencrypted credential, not the
                            // encrypted form that was sent.
                            mView?.registerApp(true, mobile, credential)
                            mView?.showMessage("注册成功")
                        } else {
                            // Failure passes nulls for both values and uses showError rather than
                            // showMessage.
                            mView?.registerApp(false, null, null)
                            mView?.showError(responseResult.resultDesc)
                        }

                    }
                })
    }

}
