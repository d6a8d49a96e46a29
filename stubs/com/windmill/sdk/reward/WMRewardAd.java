// Stand-in for the WindMill mediation SDK (ad host, not served): a reward video, loaded through
// the host's network waterfall.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMAdBaseAdapter;
import com.windmill.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;

public class WMRewardAd {
    private final Activity activity;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private WMCustomRewardAdapter adapter;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.activity = activity;
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new WindMillAd.Waterfall(activity, WindMillAd.REWARD, request.placementId, request.options, null) {
            @Override
            protected void onLoaded(WMAdBaseAdapter loaded) {
                adapter = (WMCustomRewardAdapter) loaded;
                listener.onVideoAdLoadSuccess(placementId);
            }

            @Override
            protected void onFailed(WindMillError error) {
                listener.onVideoAdLoadError(error, placementId);
            }

            @Override
            public void onAdapterEvent(WMAdBaseAdapter source, int event, Object arg) {
                if (event == WMAdBaseAdapter.SHOW) {
                    listener.onVideoAdPlayStart(source.getAdInFo());
                } else if (event == WMAdBaseAdapter.CLICK) {
                    listener.onVideoAdClicked(source.getAdInFo());
                } else if (event == WMAdBaseAdapter.COMPLETE) {
                    listener.onVideoAdPlayEnd(source.getAdInFo());
                } else if (event == WMAdBaseAdapter.REWARD) {
                    listener.onVideoRewarded(source.getAdInFo(), new WMRewardInfo(Boolean.TRUE.equals(arg)));
                } else if (event == WMAdBaseAdapter.SHOW_ERROR) {
                    listener.onVideoAdPlayError(error(arg), placementId);
                } else if (event == WMAdBaseAdapter.CLOSE) {
                    listener.onVideoAdClosed(source.getAdInFo());
                }
            }
        }.start();
    }

    public boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        if (adapter != null) {
            adapter.showAd(activity, options, request.options);
        }
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroyAd();
        }
    }
}
