// Stand-in for the WindMill mediation SDK (ad host, not served): a custom network's init entry,
// created by class name from the host's network config.
package com.windmill.sdk.custom;

import android.content.Context;

import java.util.Map;

public abstract class WMCustomAdapterProxy {
    private int initState;

    public abstract void initializeADN(Context context, Map<String, Object> serverExtra);

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void notifyPrivacyStatusChange();

    public abstract String getNetworkSdkVersion();

    public final void callInitSuccess() {
        initState = 1;
    }

    public final void callInitFail(int code, String message) {
        initState = -1;
    }

    /** Stand-in hook: true once the network reported its init as done. */
    public final boolean isInitSuccess() {
        return initState == 1;
    }
}
