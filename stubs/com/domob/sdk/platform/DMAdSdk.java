// Stand-in for the Domob ad SDK (ad service, not served): keeps its config and answers
// every template ad request with "no ad", on the main thread.
package com.domob.sdk.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;

public class DMAdSdk {
    public static final int NO_AD = 40001;
    private static final DMAdSdk INSTANCE = new DMAdSdk();
    private final Handler main = new Handler(Looper.getMainLooper());
    private DMConfig config = new DMConfig();

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    public static DMConfig config() {
        return INSTANCE.config;
    }

    /**
     * Only the config is kept and the context is ignored, unlike the Domob SDK, which sets itself
     * up on init.
     */
    public void init(Context context, DMConfig config) {
        this.config = config;
    }

    private static String noAd(DMAdConfig adConfig) {
        return "no ad for " + adConfig.getCodeId();
    }

    public void loadSplashAdTemplate(Context context, final DMAdConfig adConfig, final DMSplashAdListener listener) {
        main.post(() -> listener.onLoadFail(NO_AD, noAd(adConfig)));
    }

    public void loadFeedAdTemplate(Context context, final DMAdConfig adConfig, final DMLoadTemplateAdListener listener) {
        main.post(() -> listener.onFailed(NO_AD, noAd(adConfig)));
    }

    public void loadInteractionAdTemplate(Context context, final DMAdConfig adConfig, final DMLoadTemplateAdListener listener) {
        main.post(() -> listener.onFailed(NO_AD, noAd(adConfig)));
    }

    public void loadRewardVideoAdTemplate(Context context, final DMAdConfig adConfig, final DMRewardAdListener listener) {
        main.post(() -> listener.onLoadFail(NO_AD, noAd(adConfig)));
    }
}
