/*
 * Runs a login with an open auth token passed in the launching intent, then reports a status to
 * the shared inside callback and closes itself. onCreate reads the token, user id and source
 * extras into fields, shows a progress view and starts a background wait for a device token before
 * building the login request on the main thread. The overridden hooks handle the outcomes: each
 * failure hook toasts, sends a status string to the callback held in AliuserLoginContext and
 * schedules a delayed finish that also hides progress.
 */
package com.alipay.user.mobile.external;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.biz.AliUserSdkLoginBiz;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.alipay.user.mobile.security.ui.R;

/**
 * Trust login with an alipay open auth token; reports the result to the inside callback and finishes.
 */
public class AlipayTokenTrustLoginActivity extends BaseExternalActivity {
    private static final String TAG = "AlipayTokenTrustLoginActivity";
    private static final String ALIPAY_TOKEN_TRUST_LOGIN_OPENAUTHTOKEN = "ALIPAY_TOKEN_TRUST_LOGIN_OPENAUTHTOKEN";
    /**
     * Filled from intent extras in onCreate; each stays null when the intent is missing or lacks
     * that extra, and is passed unchanged into the login request.
     */
    String mTrustToken;
    String mTrustUid;
    String mTrustFrom;

    /**
     * Sends the status under the key loginStatus, then clears the stored callback so later calls
     * find null and report nothing; with no callback set, the status is dropped.
     */
    private void callback(String loginStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("loginStatus", loginStatus);
        final IInsideServiceCallback callback = AliuserLoginContext.getInsideCallback();
        if (callback != null) {
            callback.onComplted(bundle);
            AliuserLoginContext.setInsideCallback(null);
        }
    }

    @Override
    protected void onLoginResponseSuccess(UnifyLoginRes unifyLoginRes) {
        super.onLoginResponseSuccess(unifyLoginRes);
        dismissProgress();
        delayFinishCurrentPage();
    }

    @Override
    protected void onLoginResponseError(UnifyLoginRes unifyLoginRes) {
        toast(getResources().getString(R.string.alipay_login_rds_suspect));
        dismissProgress();

        //6603: trust token invalid
        if (unifyLoginRes != null && "6603".equals(unifyLoginRes.code)) {
            callback("alipayTokenTrustTokenInvalid");
        } else {
            // Any other code, or a null response, is reported as login_failed.
            callback("login_failed");
        }

        delayFinishCurrentPage();
    }

    @Override
    protected void onProcessVerifyUnSuccessResult(String resultState) {
        AliUserLog.d(TAG, " onProcessVerifyUnSuccessResult resultState:" + resultState);
        toast(getResources().getString(R.string.alipay_login_rds_suspect));

        dismissProgress();
        // Passes the verify result state through unchanged as the login status.
        callback(resultState);
        delayFinishCurrentPage();
    }

    @Override
    protected void handleRpcException(RpcException e) {
        LoggerUtils.writeUpdateBehaviorLog("clicked", "login_action_callback", "UC-ACTION-CALLBACK-170401-5",
                "rpc_error");

        // Reports cancel rather than login_failed for RPC errors; the callback steps are written
        // out here with the same clear-after-use rule as callback().
        toast(getResources().getString(R.string.alipay_security_connect_network_fail), 0);
        Bundle bundle = new Bundle();
        bundle.putString("loginStatus", "cancel");
        final IInsideServiceCallback callback = AliuserLoginContext.getInsideCallback();
        if (callback != null) {
            callback.onComplted(bundle);
            AliuserLoginContext.setInsideCallback(null);
        }
        delayFinishCurrentPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a() returns null the page closes at once, without starting a login or reporting any
        // status.
        if (LauncherApplication.a() == null) {
            AliUserLog.d(TAG, "LauncherApplication.getInstance() == null finish");
            finish();
            return;
        }

        //receive params
        Intent i = getIntent();
        if (null != i) {
            mTrustToken = i.getStringExtra("openAuthToken");
            mTrustUid = i.getStringExtra("openAuthUserId");
            mTrustFrom = i.getStringExtra("openAuthFrom");
        }
        AliUserLog.d(TAG, "mTrustToken empty = " + TextUtils.isEmpty(mTrustToken) + " , mTrustUid = " + mTrustUid);

        AliUserSdkLoginBiz.getInstance(LauncherApplication.a());
        LoggerUtils.writeUpdateBehaviorLog("", "OpenAuthTokenLogin", "login", "");
        initRdsPage("");
        doAlipayTokenTrustLogin();
    }

    private void doAlipayTokenTrustLogin() {
        AliUserLog.d(TAG, "method doAlipayTokenTrustLogin");

        LoggerUtils.writeUpdateBehaviorLog("clicked", "trustlogin_by_openauthtoken", "UC-OAT_TRUSTLOGIN-LOG-170401-2",
                ALIPAY_TOKEN_TRUST_LOGIN_OPENAUTHTOKEN);

        showProgress("");
        // Waiting happens off the main thread so the progress view is not blocked; the login
        // itself is then posted back to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //最多等待4秒
                for (int i = 0; i < 5; i++) {
                    if (!TextUtils.isEmpty(AppInfo.getInstance().getApdidToken())) {
                        AliUserLog.d(TAG, "等待apdid生成：i=" + i);
                        break;
                    } else {
                        // Up to five checks with an 800 ms sleep after each miss: if the device
                        // token never appears the thread sleeps 5 × 800 = 4000 ms and then logs in
                        // anyway; if it appears on the third check, about 1600 ms have passed.
                        SystemClock.sleep(800L);
                    }
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AliUserLog.d(TAG, "doOpenAuthLogin start");

                        final LoginParam loginParam = new LoginParam();
                        // Base parameters are filled first, so the token and validate type
                        // assigned below replace whatever it set in those fields.
                        getLoginParams(loginParam);
                        loginParam.token = mTrustToken;
                        loginParam.validateTpye = "withopenauthtoken";
                        loginParam.addExternalParam("openAuthUserId", mTrustUid);
                        loginParam.addExternalParam("openAuthFrom", mTrustFrom);
                        doUnifyLogin(loginParam);
                    }
                });
            }
        }).start();
    }

    private void delayFinishCurrentPage() {
        // Finish runs 200 ms later on the main looper, after the toast and callback; progress is
        // dismissed here because the RPC error path never dismisses it itself, and any throw while
        // closing is logged instead of propagating.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgress();

                    finish();
                } catch (Throwable ex) {
                    AliUserLog.w(TAG, "AlipayTokenTrustLoginActivity finish error", ex);
                }
            }
        }, 200L);
    }
}
