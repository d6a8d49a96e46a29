// Stand-in for the user SDK's login service: sign-in is not rebuilt and the Alipay login gateway
// can't be had, so every login fails with a network RpcException.
package com.alipay.user.mobile.biz;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

public class AliUserSdkLoginBiz {
    private static AliUserSdkLoginBiz instance;
    private final Context context;

    private AliUserSdkLoginBiz(Context context) {
        this.context = context;
    }

    public static synchronized AliUserSdkLoginBiz getInstance(Context context) {
        if (instance == null) {
            instance = new AliUserSdkLoginBiz(context);
        }
        return instance;
    }

    public UnifyLoginRes unifyLogin(LoginParam param) {
        throw new RpcException(RpcException.NETWORK_UNAVAILABLE, "no login gateway");
    }
}
