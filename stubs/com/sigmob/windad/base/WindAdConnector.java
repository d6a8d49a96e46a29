package com.sigmob.windad.base;

import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;

// Stand-in for the Sigmob SDK's adapter connector (not served): what an adapter reports. WindAds listens to the load
// results; the play events never come, as no ad loads here.
public class WindAdConnector {
    public void adapterDidLoadAdSuccessAd(WindAdAdapter adapter, ADStrategy strategy) {
    }

    public void adapterDidFailToLoadAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
    }

    public void adapterDidStartPlayingAd(WindAdAdapter adapter, ADStrategy strategy) {
    }

    public void adapterDidAdClick(WindAdAdapter adapter, ADStrategy strategy) {
    }

    public void adapterDidSkipAd(WindAdAdapter adapter, ADStrategy strategy) {
    }

    public void adapterDidCloseAd(WindAdAdapter adapter, ADStrategy strategy, boolean reward) {
    }

    public void adapterDidFailToPlayingAd(WindAdAdapter adapter, ADStrategy strategy, WindAdAdapterError error) {
    }
}
