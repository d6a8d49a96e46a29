/*
 * Holds one process-wide instance that initializes the TT ad SDK once and keeps an ad-native
 * object. initializeSdk is synchronized and runs only while isInit is false and the SDK's ad
 * manager is non-null. It derives the app name from the package label, builds the config,
 * initializes the SDK and then sets isInit. isInit re-checks the ad manager on each call.
 */
package com.sigmob.toutiao;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.Constants;
import com.sigmob.sdk.common.models.ADStrategy;

/**
 * 穿山甲管理类
 */
public class ToutiaoAdapterProxy {

    /**
     * volatile so that unsynchronized readers of isInit see the write made inside initializeSdk.
     */
    private volatile boolean isInit = false;
    private TTAdNative mTTAdNative;
    private static ToutiaoAdapterProxy mInstance = null;

    public static synchronized ToutiaoAdapterProxy getInstance() {
        if (mInstance == null) {
            synchronized (ToutiaoAdapterProxy.class) {
                mInstance = new ToutiaoAdapterProxy();
            }
        }
        return mInstance;
    }


    public TTAdNative getTTAdNative() {
        return mTTAdNative;
    }

    protected synchronized void initializeSdk(Context context, ADStrategy adStrategy) {
        if (!isInit && TTAdSdk.getAdManager() != null) {
            String app_key =adStrategy.getAppId();
            // The strategy's app id is used unless Constants.IS_MOCK is set, in which case a fixed
            // id replaces it.
            if (Constants.IS_MOCK) {
                app_key ="5001121";
            }
            String appName = "unknown";
            // If the label cannot be read, "unknown" stays as the app name; both handlers discard
            // the error.
            try {
                PackageManager packageManager = context.getPackageManager();
                appName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
            } catch (Exception e) {

            } catch (Throwable e) {

            }


            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(app_key)
                    .appName(appName)
                    .useTextureView(false)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .directDownloadNetworkType(new int[]{4, 5})
                    .build();

            TTAdSdk.init(context, config);
            // Created from the application context, so the stored object does not keep the
            // caller's context.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
            // Set only after init returns, so if TTAdSdk.init throws, isInit stays false and a
            // later call retries.
            isInit = true;
            SigmobLog.i(getClass().getName() + " initializeSdk:" + app_key);
        }
    }

    public boolean isInit() {
        return isInit && TTAdSdk.getAdManager() != null;
    }

}
