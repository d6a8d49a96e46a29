// Stand-in for the WindMill mediation SDK (ad host, not served): base of custom interstitial adapters.
package com.windmill.sdk.custom;

import android.app.Activity;
import android.content.Context;

import com.windmill.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomInterstitialAdapter extends WMAdBaseAdapter {

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, HashMap<String, String> requestInfo, Map<String, Object> localExtra);

    public final void callVideoAdShow() {
        event(SHOW, null);
    }

    public final void callVideoAdClick() {
        event(CLICK, null);
    }

    public final void callVideoAdClosed() {
        event(CLOSE, null);
    }

    public final void callVideoAdPlayError(WMAdapterError error) {
        event(SHOW_ERROR, error);
    }
}
