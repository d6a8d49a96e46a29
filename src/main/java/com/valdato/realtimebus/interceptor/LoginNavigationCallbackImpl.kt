/*
 * Navigation callback that logs each routing event. When a route is interrupted, it sends the user
 * to the login page, passing on the blocked route's extras and its path under "path".
 */
package com.valdato.realtimebus.interceptor

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.apkfuns.logutils.LogUtils

/**
 * 登录跳转拦截拦截的流程中会回调NavigationCallback方法
 */
class LoginNavigationCallbackImpl : NavigationCallback{

    override fun onFound(postcard: Postcard?) {
        LogUtils.e("onFound")
    }

    override fun onLost(postcard: Postcard?) {
        LogUtils.e("onLost")
    }

    override fun onArrival(postcard: Postcard?) {
        LogUtils.e("onArrival")
    }

    override fun onInterrupt(postcard: Postcard?) {
        val path = postcard?.path
        LogUtils.e(path)
        val bundle = postcard?.extras
        // The forwarded extras and the "path" value carry the original target and its arguments to
        // the login page; both are null if the postcard is null.
        ARouter.getInstance().build("/login/LoginActivity")
                .with(bundle)
                .withString("path",path)
                .navigation()
    }
}
