// Stand-in for the WindMill mediation SDK (ad host, not served): base of custom native adapters.
package com.windmill.sdk.custom;

import android.app.Activity;
import android.content.Context;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdapter extends WMAdBaseAdapter {

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract List<WMNativeAdData> getNativeAdDataList();

    public final void callLoadSuccess(List<WMNativeAdData> list) {
        callLoadSuccess();
    }

    public final void callNativeAdShow(WMNativeAdData data) {
        event(SHOW, data);
    }

    public final void callNativeAdClick(WMNativeAdData data) {
        event(CLICK, data);
    }

    public final void callNativeAdShowError(WMNativeAdData data, WMAdapterError error) {
        event(SHOW_ERROR, error);
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }
}
