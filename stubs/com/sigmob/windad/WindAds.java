package com.sigmob.windad;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

// Stand-in for the Sigmob SDK's ad loading (not served): the adapter class named in the strategy is instantiated
// by name as a WindAdAdapter, initialised and asked to load; its load result goes to the listener.
public class WindAds {
    public interface WindAdListener {
        void onAdLoadSuccess(ADStrategy strategy);

        void onAdLoadError(WindAdAdapterError error);
    }

    public static void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest request, ADStrategy strategy, WindAdListener listener) {
        WindAdAdapter adapter;
        try {
            adapter = (WindAdAdapter) Class.forName(strategy.getAdapterClass()).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            listener.onAdLoadError(new WindAdAdapterError(0, "no adapter " + strategy.getAdapterClass()));
            return;
        }
        adapter.initWithAdConnector(new WindAdConnector() {
            @Override
            public void adapterDidLoadAdSuccessAd(WindAdAdapter adapter, ADStrategy strategy) {
                listener.onAdLoadSuccess(strategy);
            }

            @Override
            public void adapterDidFailToLoadAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
                listener.onAdLoadError(error);
            }
        });
        if (!adapter.isInit()) {
            adapter.initializeSdk(activity, strategy);
        }
        SigmobLog.i("load " + request.placementId + " with " + strategy.getAdapterClass());
        adapter.loadAd(activity, viewGroup, request, strategy);
    }
}
