// Stand-in for the security SDK's process cache: values by group and key; set/getStored also keep
// the value in SharedPreferences across restarts.
package com.alipay.apmobilesecuritysdk.tool.store.cache;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.serviceframework.service.common.CommonService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalCache {
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();

    private static String id(String group, String key) {
        return group + "\u0001" + key;
    }

    /** The cached value, or "" when there is none. */
    public static String get(String group, String key) {
        String value = CACHE.get(id(group, key));
        return value == null ? "" : value;
    }

    public static boolean put(String group, String key, String value) {
        if (value == null) {
            return false;
        }
        CACHE.put(id(group, key), value);
        return true;
    }

    public static void remove(String group, String key) {
        CACHE.remove(id(group, key));
    }

    public static boolean set(String group, String key, String value) {
        SharePreferenceStorage.putString(CommonService.getInstance().getContext(), "global_cache_" + group, key, value);
        return put(group, key, value);
    }

    public static String getStored(String group, String key) {
        String value = get(group, key);
        return value.length() > 0 ? value
                : SharePreferenceStorage.getString(CommonService.getInstance().getContext(), "global_cache_" + group, key, "");
    }
}
