// Stand-in for the ValnoLix ad SDK (ad service, not served): keeps its context and config; every
// ad of the stand-in answers "no ad" on the main thread through noAd.
package com.valnolix.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valnolix.ads.core.modle.AdError;

public class ValnoLixAdSdk {
    public interface NoAdListener {
        void onNoAd(AdError error);
    }

    private static final ValnoLixAdSdk INSTANCE = new ValnoLixAdSdk();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Context context;
    private ValnoLixInitConfig config;

    public static ValnoLixAdSdk getInstance() {
        return INSTANCE;
    }

    public static String getVersionName() {
        return "standin-1.0";
    }

    public void init(Context context, ValnoLixInitConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    /** Stand-in hook: reports "no ad" for the slot. */
    public static void noAd(final ValnoLixAdSlot slot, final NoAdListener listener) {
        MAIN.post(() -> listener.onNoAd(new AdError(AdError.NO_AD, "no ad for " + slot.slotId)));
    }
}
