// Stand-in for the Edge switch store, over SharedPreferences.
package com.alipay.edge.sync;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;

public class EdgeSwitchManager {
    private final Context context;

    private EdgeSwitchManager(Context context) {
        this.context = context;
    }

    public static EdgeSwitchManager getInstance(Context context) {
        return new EdgeSwitchManager(context);
    }

    public void clearSwitches() {
        SharePreferenceStorage.clear(context, "edge_switches");
    }
}
