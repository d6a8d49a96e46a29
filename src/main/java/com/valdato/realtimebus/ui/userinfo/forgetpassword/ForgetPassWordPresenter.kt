/*
 * Sends the two requests of the forgotten-password flow with OkGo and reports each outcome back to
 * the attached view. getForgetPasswordCode asks the server for an SMS code, passing the image
 * captcha answer along. postForgetPassword submits that SMS code with a new password that has been
 * encrypted under a fixed public key. Both calls strip the Authorization, appId and corpId
 * headers, parse the body as ResponseResult with fastjson, and branch on its result flag. The view
 * is reached through the nullable mView, so every view call is skipped while mView is null.
 */
package com.valdato.realtimebus.ui.userinfo.forgetpassword

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.Base64
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class ForgetPassWordPresenter :BasePresenterImpl<ForgerPasswordContract.View>(),ForgerPasswordContract.Presenter{
    /**
     * Any of the three arguments may be null. They are sent as form parameters together with the
     * fixed senderId 3, and the view learns the outcome through getForgetPasswordCode with true or
     * false.
     */
    override fun getForgetPasswordCode(deviceId: String?, mobile: String?, imageCaptcha: String?) {
        OkGo.post<String>("https://api.transit.example/captcha/sms2")
                .params("deviceId", deviceId)
                .params("mobile", mobile)
                .params("captchaVerification", imageCaptcha)
                .params("senderId", 3)
                .removeHeader("Authorization")
                .removeHeader("appId")
                .removeHeader("corpId")
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        // A null parse result, as fastjson gives for a null or empty body, ends
                        // the callback without notifying the view, so the view receives neither
                        // true nor false.
                        if (result == null) return
                        if (result.result) {
                            mView?.getForgetPasswordCode(true)
                            mView?.showMessage("发送成功")
                        } else {
                            mView?.getForgetPasswordCode(false)
                            mView?.showError(result.resultDesc)

                        }
                    }

                })
    }

    override fun postForgetPassword(deviceId: String?, identifier: String?, newCredential: String?, smsCaptcha: String?) {
        // These decoded key bytes go to DeviceUtils.encryptByPublicKey, and newCredential is sent
        // as the output of that call rather than as typed.
        val publicKey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB")
        // Unlike the SMS request, deviceId travels here as a header rather than as a form
        // parameter.
        OkGo.post<String>("https://api.transit.example/user-center/user/forgetPwd")
                .headers("deviceId", deviceId)
                .params("identifier", identifier)
                .params("newCredential", DeviceUtils.encryptByPublicKey(newCredential?.toByteArray(), publicKey))
                .params("smsCaptcha", smsCaptcha)
                .removeHeader("Authorization")
                .removeHeader("appId")
                .removeHeader("corpId")
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    // Transport and HTTP failures are passed to the view as the exception message,
                    // after the dialog callback has done its own handling. The SMS request has no
                    // such override.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.showError(response?.exception?.message)
                    }

                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (result == null) return
                        if (result.result) {
                            // On success the plain identifier and the unencrypted new password are
                            // handed back to the view.
                            mView?.forgetPasswordApp(true, identifier, newCredential)
                            mView?.showError(result.resultDesc)
                        } else {
                            mView?.showError(result.resultDesc)
                            // On failure, empty strings stand in for both credentials.
                            mView?.forgetPasswordApp(false, "", "")
                        }
                    }
                })
    }
}
