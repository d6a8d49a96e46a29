// Stand-in for the security SDK's native secure store (no native library here): the in-process
// cache works; every store, encrypt and feature call answers the native memory error (-15002),
// on which the SDK falls back to its degraded paths.
package com.alipay.apmobilesecuritysdk.secstore.bridge;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecStoreNativeBridge {
    public static final int NATIVE_UNAVAILABLE = -15002;
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();

    public static void setCache(String key, String value) {
        if (key != null && value != null) {
            CACHE.put(key, value);
        }
    }

    public static String getCache(String key) {
        return key == null ? null : CACHE.get(key);
    }

    public static void delCache(String key) {
        if (key != null) {
            CACHE.remove(key);
        }
    }

    private static SecStoreResult unavailable() {
        SecStoreResult r = new SecStoreResult();
        r.errCode = NATIVE_UNAVAILABLE;
        r.value = "";
        return r;
    }

    public static SecStoreResult getKV(String path, String key, int mode) { return unavailable(); }

    public static int setKV(String path, String key, String value, int mode) { return NATIVE_UNAVAILABLE; }

    public static int delKV(String path, String key, int mode) { return NATIVE_UNAVAILABLE; }

    public static SecStoreResult safeEncrypt(String path, String input, int localInfo) { return unavailable(); }

    public static SecStoreResult safeDecrypt(String path, String input, int localInfo) { return unavailable(); }

    public static String getSecStore(String key) { return null; }

    public static int setSecStore(String key, String value) { return NATIVE_UNAVAILABLE; }

    public static int delSecStore(String key) { return NATIVE_UNAVAILABLE; }

    public static String getLocalDevicesFeature(String path, String imei) { return null; }

    public static long j33ce026430bc217a(Context context, byte[] data) { return 0L; }
}
