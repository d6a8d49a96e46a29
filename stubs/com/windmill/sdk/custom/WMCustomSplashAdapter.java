// Stand-in for the WindMill mediation SDK (ad host, not served): base of custom splash adapters.
package com.windmill.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdapterError;

import java.util.Map;

public abstract class WMCustomSplashAdapter extends WMAdBaseAdapter {

    public abstract void loadAd(Context context, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtra);

    public final void callSplashAdShow() {
        event(SHOW, null);
    }

    public final void callSplashAdClick() {
        event(CLICK, null);
    }

    public final void callSplashAdClosed() {
        event(CLOSE, null);
    }

    public final void callSplashAdSkipped() {
        event(SKIP, null);
    }

    public final void callSplashAdShowError(WMAdapterError error) {
        event(SHOW_ERROR, error);
    }
}
