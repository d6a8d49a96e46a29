// Stand-in for the security SDK's SharedPreferences helper; a null context reads the default and
// writes nothing.
package com.alipay.apmobilesecuritysdk.tool.store.system;

import android.content.Context;

public class SharePreferenceStorage {
    public static String getString(Context context, String file, String key, String defValue) {
        return context == null ? defValue : context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean putString(Context context, String file, String key, String value) {
        return context != null && context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean remove(Context context, String file, String key) {
        return context != null && context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static boolean clear(Context context, String file) {
        return context != null && context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
