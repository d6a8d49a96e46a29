// Stand-in for the security SDK's legacy apdid store, over SharedPreferences; null when empty.
package com.alipay.apmobilesecuritysdk.apdid.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;

public class ApdidStorage {
    static final String FILE = "apdid_storage";

    static String[] load(Context context, String file) {
        String apdid = SharePreferenceStorage.getString(context, file, "apdid", "");
        return apdid.length() == 0 ? null : new String[]{apdid, SharePreferenceStorage.getString(context, file, "lastTime", "")};
    }

    public static ApdidStorageModel getModel(Context context) {
        String[] v = load(context, FILE);
        return v == null ? null : new ApdidStorageModel(v[0], v[1]);
    }

    public static void clear(Context context) {
        SharePreferenceStorage.clear(context, FILE);
    }
}
