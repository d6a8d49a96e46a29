package com.norrinix;

import android.content.Context;

// Stand-in for the Reaper ad SDK's probes of the ad network SDKs (GdtSdk, CsjSdk, ... extend it): this build bundles
// no ad network SDK, only stand-ins, so none reports itself integrated.
public class NetworkSdk {
    public boolean isIntegrated() {
        return false;
    }

    public String getVersion() {
        return null;
    }

    public String getContentVersion() {
        return null;
    }

    public void report(Context context, LogRecord log) {
    }

    public void reportExtra(Context context, LogRecord log) {
    }
}
