/*
 * Works as an OkHttp interceptor that, after a 401 response whose body parses as a Token with a
 * code other than 500, obtains a new authorization value and replays the request with it. Renewal
 * first tries the stored refresh token against the token endpoint, and falls back to a password
 * grant built from the stored phone and RSA-encrypted password. On success, both paths write the
 * access token, token type and refresh token to the app's shared preferences and register an
 * Authorization common header with OkGo. Failures in the password path also post a
 * PushEventMessage on the default EventBus.
 */
package com.valdato.realtimebus.util

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.valdato.commonlib.utils.Base64
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.PushEventMessage
import com.valdato.realtimebus.entity.Token
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.greenrobot.eventbus.EventBus

class TokenAuthenticator : Interceptor {

    /**
     * 刷新token
     */
    private fun getNewBranchToken(): String {
        // A missing or blank refresh token goes straight to the password grant, without calling
        // the endpoint.
        val refreshToken = RealTimeApp.instance.mSPUtils?.getString("REFRESH_TOKEN")
        if (refreshToken.isNullOrBlank()) {
            return requestSilentLogin()
        }
        /**
         * 刷新token
         */
        val formBody = FormBody.Builder()
                .add("refresh_token", refreshToken)
                .add("grant_type", "refresh_token")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .build()
        // The renewal request goes through a new client built by passing a fresh builder to
        // redirectToServer, and runs synchronously on the thread already handling the intercepted
        // call.
        val mClient = RealTimeApp.redirectToServer(OkHttpClient.Builder()).build()
        val request = Request.Builder()
                .url("https://login.busapp.example/oauth/token")
                .post(formBody).build()
        val call = mClient.newCall(request)
        try {
            val response = call.execute()
            // Only HTTP 200 counts as success. Any other status closes the response and falls back
            // to the password grant.
            if (response.code == 200) {
                val result = response.body?.string()
                if (StringUtils.isEmpty(result)) return requestSilentLogin()
                try {
                    val json = JSON.parseObject(result, Token::class.java)
                    if (json == null)
                        return requestSilentLogin()
                    else {
                        // A parsed Token without an access token returns an empty string, which
                        // intercept treats as no renewal, and the password grant is not tried.
                        if (!json.access_token.isNullOrBlank()) {
                            RealTimeApp.instance.mSPUtils?.putString("ACCESS_TOKEN", json.access_token)
                            RealTimeApp.instance.mSPUtils?.putString("TOKEN_TYPE", json.token_type)
                            RealTimeApp.instance.mSPUtils?.putString("REFRESH_TOKEN", json.refresh_token)
                            val header = HttpHeaders()
                            // The value is the token type, a space, then the access token; for
                            // example, type bearer and token abc give "bearer abc". The same
                            // string is returned so intercept can set it on the replayed request.
                            header.put("Authorization", "${json.token_type} ${json.access_token}")
                            OkGo.getInstance().addCommonHeaders(header)
                            return "${json.token_type} ${json.access_token}"
                        } else return ""
                    }
                } catch (e: Exception) {
                    // A parse failure returns an empty string here, without falling back to the
                    // password grant.
                    e.printStackTrace()
                    LogUtils.e("token is Exception")
                    return ""
                }

            } else {
                response.close()
                return requestSilentLogin()
            }

        } catch (e: IOException) {
            // A network failure on the refresh call drops through to the password grant below.
            e.printStackTrace()
        }
        return requestSilentLogin()

    }

    /**
     * Performs the OAuth password grant with the phone and password kept in preferences. On
     * success it returns the same authorization string as the refresh path; otherwise it returns
     * an empty string. An empty body, a null parse result, a non-200 status or an IO failure also
     * posts PushEventMessage(66562).
     */
    private fun requestSilentLogin(): String {
        val phone = RealTimeApp.instance.mSPUtils?.getString("user_phone")
        val password = RealTimeApp.instance.mSPUtils?.getString("user_password")
        // Missing values become empty strings, so the form is still sent with an empty username
        // and the encrypted bytes of an empty password.
        var p = if (!StringUtils.isEmpty(phone)) {
            phone.toString()
        } else ""

        var pwd = if (!StringUtils.isEmpty(password)) {
            password.toString()
        } else ""

        val rePass = pwd?.toByteArray()
        // The password bytes are encrypted with this Base64-encoded public key, and the result s
        // is what goes in the password field.
        val rePubkey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB")
        var s = DeviceUtils.encryptByPublicKey(rePass, rePubkey)

        val formBody = FormBody.Builder()
                .add("username", p)
                .add("password", s)
                .add("grant_type", "password")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .build()
        val mClient = RealTimeApp.redirectToServer(OkHttpClient.Builder()).build()
        val request = Request.Builder()
                .url("https://login.busapp.example/oauth/token")
                .post(formBody).build()
        val call = mClient.newCall(request)
        try {
            val response = call.execute()
            if (response.code == 200) {
                val result = response.body?.string()
                if (StringUtils.isEmpty(result)) {
                    LogUtils.e("刷新刷新access token失败")
                    EventBus.getDefault().post(PushEventMessage(66562))
                    return ""
                }
                try {
                    val json = JSON.parseObject(result, Token::class.java)
                    if (json == null) {
                        LogUtils.e("刷新access token失败")
                        EventBus.getDefault().post(PushEventMessage(66562))
                        return ""
                    } else {
                        // This is logged before the access token is checked, so it also appears
                        // when the response lacks one.
                        LogUtils.i("刷新token成功")
                        if (!json.access_token.isNullOrBlank()) {
                            RealTimeApp.instance.mSPUtils?.putString("ACCESS_TOKEN", json.access_token)
                            RealTimeApp.instance.mSPUtils?.putString("TOKEN_TYPE", json.token_type)
                            RealTimeApp.instance.mSPUtils?.putString("REFRESH_TOKEN", json.refresh_token)
                            val header = HttpHeaders()
                            header.put("Authorization", "${json.token_type} ${json.access_token}")
                            OkGo.getInstance().addCommonHeaders(header)
                            return "${json.token_type} ${json.access_token}"
                        } else return ""
                    }
                } catch (e: Exception) {
                    // A parse exception here returns an empty string without posting the event,
                    // unlike the other failure branches.
                    e.printStackTrace()
                    LogUtils.e("token is Exception")
                    return ""
                }
            } else{
                response.close()
                LogUtils.e("刷新刷新access token失败")
                EventBus.getDefault().post(PushEventMessage(66562))
                return ""
            }
        } catch (e: IOException) {
            e.printStackTrace()

            // After an IO failure the event is posted and control falls through to the final empty
            // return.
            EventBus.getDefault().post(PushEventMessage(66562))
        }
        return ""

    }


    /**
     * Lets the request through once and, only for 401 responses, tries to renew and retry. Every
     * other outcome returns the original response rebuilt around the buffered body string.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The request is sent before any token work, so renewal happens only after the server
        // rejects it.
        val proceed = chain.proceed(originalRequest)
        var url=originalRequest.url.toString()
        // URLs containing .apk return the untouched response before the body is read, so the
        // download keeps streaming instead of being loaded into a string.
        if(url.contains(".apk")){
            return proceed
        }
        val contentType:MediaType?=proceed.body?.contentType()
        val code = proceed.code
        // string() consumes the body, so each return below attaches a new body built from result
        // with the saved content type. Returning proceed unchanged would hand callers a body that
        // has already been read.
        val result = proceed.body?.string()
        when (code) {
            401 -> {
                if (!StringUtils.isEmpty(result)) {
                    val json = try {
                        JSON.parseObject(result, Token::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    // An unparseable body, or one whose code field is 500, skips renewal and falls
                    // through to return the original 401 response.
                    if (json == null || json.code == 500) {

                    } else {
                        // An empty renewal result also falls through to returning the 401
                        // response.
                        val newBranchToken = getNewBranchToken()
                        if (!StringUtils.isEmpty(newBranchToken)) {
                            val newRequest: Request?
                            newRequest = if (newBranchToken.isNotBlank()) {
                                chain.request()
                                        .newBuilder()
                                        .header("Authorization", newBranchToken)
                                        .build()
                            } else null
                            return if (newRequest != null) {
                                // The retry proceeds down the chain from this interceptor, so its
                                // response is returned without going through this 401 check again;
                                // a second 401 comes back as is.
                                chain.proceed(newRequest)
                            } else {
                                proceed.newBuilder()
                                        .body(if (result!=null)result.toResponseBody(contentType) else null)
                                        .build()
                            }
                        }
                    }
                }
                return proceed.newBuilder()
                        .body(if (result!=null)result.toResponseBody(contentType) else null)
                        .build()
            }
            else -> return proceed.newBuilder()
                    .body(if (result!=null)result.toResponseBody(contentType) else null)
                    .build()
        }

    }
}
