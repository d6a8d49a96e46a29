// Stand-in for the WindMill mediation SDK (ad host, not served). It holds the network config its
// server would send: the custom networks of com.lanmevik.media.custom, each with its init proxy and
// its splash, native and reward adapter, created by class name. A request runs them one after
// another (a waterfall) until one loads; when every network answered "no ad", the request fails.
package com.windmill.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMAdBaseAdapter;
import com.windmill.sdk.custom.WMCustomAdapterProxy;
import com.windmill.sdk.custom.WMCustomNativeAdapter;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.custom.WMCustomSplashAdapter;

import java.util.HashMap;
import java.util.Map;

public final class WindMillAd {
    public static final int SPLASH = 0, NATIVE = 1, REWARD = 2;

    private static final String PKG = "com.lanmevik.media.custom.";
    /** Channel id, init proxy, then the splash, native and reward adapter ("" = none). */
    private static final String[][] NETWORKS = {
            {"11263", "DomobAdCustomConfigAdapter", "DomobAdCustomSplashAdapter", "DomobAdCustomNativeAdapter", "DomobAdCustomRewardVideoAdapter"},
            {"11181", "ValnolixAdsConfigAdapterProxy", "ValnolixAdsSplashAdapter", "", "ValnolixAdsRewardAdapter"},
            {"11182", "ValnolixUAdsConfigAdapterProxy", "ValnolixAdsSplashAdapter", "", ""},
            {"11195", "WelbetiaUAdsConfigAdapterProxy", "WelbetiaAdsSplashAdapter", "WelbetiaAdsFlowAdapter", "WelbetiaAdsRewardAdapter"},
            {"11201", "WelbetiaUAdsConfigAdapterProxy", "", "WelbetiaUAdsFlowAdapter", ""},
            {"11202", "WelbetiaUAdsInterstitialConfigAdapterProxy", "", "WelbetiaUAdsInterstitialAdapter", ""},
    };

    private static final WindMillAd INSTANCE = new WindMillAd();
    private Context context;
    private String appId;
    private final Map<String, Boolean> initedNetworks = new HashMap<>();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public synchronized void startWithAppId(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public synchronized String getAppId() {
        return appId;
    }

    private synchronized boolean initNetwork(String proxyName, Map<String, Object> serverExtra) throws Exception {
        Boolean done = initedNetworks.get(proxyName);
        if (done == null) {
            WMCustomAdapterProxy proxy = (WMCustomAdapterProxy) Class.forName(PKG + proxyName).newInstance();
            proxy.initializeADN(context, serverExtra);
            done = proxy.isInitSuccess();
            initedNetworks.put(proxyName, done);
        }
        return done;
    }

    /** One ad request: runs the networks that have an adapter for its kind until one loads. */
    public abstract static class Waterfall implements WMAdBaseAdapter.Listener {
        protected final Activity activity;
        protected final String placementId;
        protected final Map<String, Object> options;
        private final int kind;
        private final ViewGroup container;
        private int next;
        private final StringBuilder errors = new StringBuilder();
        private WMAdBaseAdapter current;

        protected Waterfall(Activity activity, int kind, String placementId, Map<String, Object> options, ViewGroup container) {
            this.activity = activity;
            this.kind = kind;
            this.placementId = placementId;
            this.options = options;
            this.container = container;
        }

        protected abstract void onLoaded(WMAdBaseAdapter adapter);

        protected abstract void onFailed(WindMillError error);

        public final void start() {
            if (INSTANCE.getAppId() == null) {
                onFailed(WindMillError.ERROR_NOT_INIT);
                return;
            }
            tryNext();
        }

        private void tryNext() {
            while (next < NETWORKS.length) {
                String[] network = NETWORKS[next++];
                String adapterName = network[2 + kind];
                if (adapterName.isEmpty()) {
                    continue;
                }
                Map<String, Object> serverExtra = new HashMap<>();
                serverExtra.put("placementId", placementId + "_" + network[0]);
                serverExtra.put("custom_info", "{\"appid\":\"" + INSTANCE.getAppId() + "_" + network[0]
                        + "\",\"appkey\":\"" + network[0] + "\"}");
                try {
                    if (!INSTANCE.initNetwork(network[1], serverExtra)) {
                        errors.append(network[0]).append(":init failed;");
                        continue;
                    }
                    WMAdBaseAdapter adapter = (WMAdBaseAdapter) Class.forName(PKG + adapterName).newInstance();
                    adapter.bind(Integer.parseInt(network[0]), this);
                    current = adapter;
                    if (kind == SPLASH) {
                        ((WMCustomSplashAdapter) adapter).loadAd(activity, container, options, serverExtra);
                    } else if (kind == NATIVE) {
                        ((WMCustomNativeAdapter) adapter).loadAd(activity, options, serverExtra);
                    } else {
                        ((WMCustomRewardAdapter) adapter).loadAd(activity, options, serverExtra);
                    }
                    return;
                } catch (Exception e) {
                    errors.append(network[0]).append(':').append(e).append(';');
                }
            }
            onFailed(new WindMillError(WindMillError.ERROR_AD_NO_FILL.getErrorCode(), "no ad " + errors));
        }

        @Override
        public final void onAdapterLoaded(WMAdBaseAdapter adapter) {
            if (adapter == current) {
                onLoaded(adapter);
            }
        }

        @Override
        public final void onAdapterFailed(WMAdBaseAdapter adapter, WMAdapterError error) {
            if (adapter == current) {
                current = null;
                errors.append(adapter.getChannelId()).append(':').append(error).append(';');
                adapter.destroyAd();
                tryNext();
            }
        }

        @Override
        public void onAdapterEvent(WMAdBaseAdapter adapter, int event, Object arg) {
        }

        protected static WindMillError error(Object arg) {
            WMAdapterError e = arg instanceof WMAdapterError ? (WMAdapterError) arg : null;
            return e == null ? WindMillError.ERROR_AD_ADAPTER_PLAY : new WindMillError(e.getErrorCode(), e.getMessage());
        }
    }
}
