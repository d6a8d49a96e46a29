// Stand-in for the security SDK's settings store, over SharedPreferences.
package com.alipay.apmobilesecuritysdk.apdid.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;

public class SettingsStorage {
    private static final String FILE = "apdid_settings";

    private static String get(Context context, String key) {
        return SharePreferenceStorage.getString(context, FILE, key, "");
    }

    public static String getClientKey(Context context) { return get(context, "clientKey"); }

    public static String getDynamicKey(Context context) { return get(context, "dynamicKey"); }

    public static String getDeviceHash(Context context) { return get(context, "deviceHash"); }

    public static String getLastGateway(Context context) { return get(context, "lastGateway"); }

    public static String getUmid(Context context) { return get(context, "umid"); }

    public static String getUtdid(Context context) { return get(context, "utdid"); }

    public static void setLastGateway(Context context, String gateway) {
        SharePreferenceStorage.putString(context, FILE, "lastGateway", gateway);
    }

    public static void save(Context context, String clientKey, String dynamicKey, String deviceHash) {
        SharePreferenceStorage.putString(context, FILE, "clientKey", clientKey);
        SharePreferenceStorage.putString(context, FILE, "dynamicKey", dynamicKey);
        SharePreferenceStorage.putString(context, FILE, "deviceHash", deviceHash);
    }
}
