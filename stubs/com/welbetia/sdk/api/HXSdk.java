// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): keeps its config; every ad
// request of the stand-in is answered "no ad" on the main thread through noAd.
package com.welbetia.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HXSdk {
    private static final HXSdk INSTANCE = new HXSdk();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private HXConfig config;

    public static HXSdk getInstance() {
        return INSTANCE;
    }

    public static String getSDKVersion() {
        return "standin-1.0";
    }

    public void init(Context context, HXConfig config) {
        this.config = config;
    }

    /** Stand-in hook: reports "no ad" for the slot to the given load-error callback. */
    public static void noAd(final String slotId, final ErrorCallback callback) {
        MAIN.post(() -> callback.onAdLoadError(new AdError(AdError.NO_AD, "no ad for " + slotId)));
    }

    public interface ErrorCallback {
        void onAdLoadError(AdError error);
    }
}
