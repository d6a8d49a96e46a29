// Stand-in for the Edge app-list config update: keeps the server's list for the next scan.
package com.alipay.edge.applist;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;

public class AppListUpdateHandle {
    /** 0 when saved, -1 otherwise. */
    public static int update(Context context, String config) {
        return SharePreferenceStorage.putString(context, "edge_applist", "config", config) ? 0 : -1;
    }
}
