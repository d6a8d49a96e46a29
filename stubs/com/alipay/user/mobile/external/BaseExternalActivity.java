// Stand-in for the user SDK's base screen for external logins: progress, toasts and the login
// round through AliUserSdkLoginBiz, whose answer goes to the on*/handle* hooks.
package com.alipay.user.mobile.external;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.biz.AliUserSdkLoginBiz;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;

public class BaseExternalActivity extends Activity {
    private ProgressDialog progress;
    protected String rdsPage;

    protected void showProgress(String message) {
        dismissProgress();
        progress = ProgressDialog.show(this, null, message, true, false);
    }

    protected void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    protected void toast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    protected void toast(String message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    /** Names the page for the risk (RDS) data sent with the login. */
    protected void initRdsPage(String page) {
        rdsPage = page;
    }

    protected void getLoginParams(LoginParam loginParam) {
        loginParam.addExternalParam("rdsPage", rdsPage);
    }

    protected void doUnifyLogin(LoginParam loginParam) {
        try {
            UnifyLoginRes res = AliUserSdkLoginBiz.getInstance(LauncherApplication.a()).unifyLogin(loginParam);
            if (res != null && res.success) {
                onLoginResponseSuccess(res);
            } else {
                onLoginResponseError(res);
            }
        } catch (RpcException e) {
            handleRpcException(e);
        }
    }

    protected void onLoginResponseSuccess(UnifyLoginRes unifyLoginRes) {
    }

    protected void onLoginResponseError(UnifyLoginRes unifyLoginRes) {
    }

    protected void onProcessVerifyUnSuccessResult(String resultState) {
    }

    protected void handleRpcException(RpcException e) {
    }
}
