package com.sigmob.Vungle;

import android.content.Context;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

// Missing shared init state of the Sigmob Vungle adapters: the Vungle stand-in needs no init call, so the first
// initialisation only marks the network initialised.
public class VungleAdapterProxy {
    private static final VungleAdapterProxy instance = new VungleAdapterProxy();
    private volatile boolean isInit;

    public static VungleAdapterProxy getInstance() {
        return instance;
    }

    public synchronized void initializeSdk(Context context, ADStrategy strategy, WindAdConnector connector, WindAdAdapter adapter) {
        if (!isInit) {
            isInit = true;
            SigmobLog.i(getClass().getName() + " initializeSdk:" + strategy.getAppId());
        }
    }

    public boolean isInit() {
        return isInit;
    }
}
