// Stand-in for the WindMill mediation SDK (ad host, not served): a native ad request, loaded
// through the host's network waterfall; the loaded network's ads come from getNativeADDataList.
package com.windmill.sdk.natives;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMAdBaseAdapter;
import com.windmill.sdk.custom.WMCustomNativeAdapter;

import java.util.List;

public class WMNativeAd {
    public interface NativeAdLoadListener {
        void onFeedAdLoad(String placementId);

        void onError(WindMillError error, String placementId);
    }

    private final Activity activity;
    private final WMNativeAdRequest request;
    private WMCustomNativeAdapter adapter;

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void loadAd(final NativeAdLoadListener listener) {
        new WindMillAd.Waterfall(activity, WindMillAd.NATIVE, request.placementId, request.options, null) {
            @Override
            protected void onLoaded(WMAdBaseAdapter loaded) {
                adapter = (WMCustomNativeAdapter) loaded;
                listener.onFeedAdLoad(placementId);
            }

            @Override
            protected void onFailed(WindMillError error) {
                listener.onError(error, placementId);
            }
        }.start();
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return adapter == null ? null : adapter.getNativeAdDataList();
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroyAd();
        }
    }
}
