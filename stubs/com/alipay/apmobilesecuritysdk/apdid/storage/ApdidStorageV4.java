// Stand-in for the security SDK's apdid store, format 4, over SharedPreferences; null when empty.
package com.alipay.apmobilesecuritysdk.apdid.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;

public class ApdidStorageV4 {
    private static final String FILE = "apdid_storage_v4";

    public static ApdidStorageModelV4 getModel(Context context) {
        String[] v = ApdidStorage.load(context, FILE);
        return v == null ? null : new ApdidStorageModelV4(v[0], v[1]);
    }

    public static void save(Context context, String apdid, String lastTime) {
        SharePreferenceStorage.putString(context, FILE, "apdid", apdid);
        SharePreferenceStorage.putString(context, FILE, "lastTime", lastTime);
    }

    public static void clear(Context context) {
        SharePreferenceStorage.clear(context, FILE);
    }
}
