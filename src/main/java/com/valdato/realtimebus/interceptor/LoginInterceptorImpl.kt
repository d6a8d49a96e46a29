/*
 * ARouter interceptor that lets a route continue when the stored "user_login" flag is true. When
 * the flag is false, the route continues only for a fixed list of pages that need no login. Every
 * other route is interrupted, and ARouter then reports this to the navigation callback.
 */
package com.valdato.realtimebus.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.RealTimeApp

/**
 * 登录注册拦截实现类
 */
@Interceptor(name = "login", priority = 8)

class LoginInterceptorImpl : IInterceptor {

    var mContext: Context? = null

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        val path = postcard?.path
        // The flag is read on every navigation, so a change to it takes effect on the next route.
        val isLogin = SPUtils(RealTimeApp.getInstance().conText).getBoolean("user_login", false)
        if (isLogin) {
            callback?.onContinue(postcard)
        } else {
            // Any new page that must open without login has to be added to this list, or
            // logged-out users will be blocked from it.
            val isNotDirect = (path == "/sim/SimulationMapActivity"
                    || path == "/page/GuidePageActivity"
                    || path == "/login/LoginActivity"
                    || path == "/home/HomeActivity"
                    || path == "/user/RegisterActivity"
                    || path == "/user/ForgetPassWordActivity")
            if (isNotDirect) {
                callback?.onContinue(postcard)
            } else {
                // The route is interrupted with no exception attached.
                callback?.onInterrupt(null)
            }
        }
    }

    override fun init(context: Context?) {
        mContext = context
    }

}
