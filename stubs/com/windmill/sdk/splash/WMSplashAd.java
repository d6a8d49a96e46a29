// Stand-in for the WindMill mediation SDK (ad host, not served): a splash ad, loaded through the
// host's network waterfall and shown in the given container.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMAdBaseAdapter;
import com.windmill.sdk.custom.WMCustomSplashAdapter;

public class WMSplashAd {
    private final Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private WMCustomSplashAdapter adapter;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(final ViewGroup container) {
        new WindMillAd.Waterfall(activity, WindMillAd.SPLASH, request.placementId, request.options, container) {
            @Override
            protected void onLoaded(WMAdBaseAdapter loaded) {
                adapter = (WMCustomSplashAdapter) loaded;
                listener.onSplashAdSuccessLoad(placementId);
                adapter.showAd(activity, container, options);
            }

            @Override
            protected void onFailed(WindMillError error) {
                listener.onSplashAdFailToLoad(error, placementId);
            }

            @Override
            public void onAdapterEvent(WMAdBaseAdapter source, int event, Object arg) {
                if (event == WMAdBaseAdapter.SHOW) {
                    listener.onSplashAdSuccessPresent(source.getAdInFo());
                } else if (event == WMAdBaseAdapter.CLICK) {
                    listener.onSplashAdClicked(source.getAdInFo());
                } else if (event == WMAdBaseAdapter.SHOW_ERROR) {
                    listener.onSplashAdFailToPresent(error(arg), placementId);
                } else if (event == WMAdBaseAdapter.CLOSE || event == WMAdBaseAdapter.SKIP) {
                    if (!request.disableAutoHideAd) {
                        container.removeAllViews();
                    }
                    listener.onSplashClosed(source.getAdInFo(), null);
                }
            }
        }.start();
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroyAd();
        }
    }
}
