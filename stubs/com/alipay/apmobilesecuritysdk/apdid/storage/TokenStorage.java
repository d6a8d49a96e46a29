// Stand-in for the security SDK's token store, over SharedPreferences: the apdid and one token per
// app name ("" for the host app).
package com.alipay.apmobilesecuritysdk.apdid.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.serviceframework.service.common.CommonService;

public class TokenStorage {
    private static final String FILE = "apdid_token";

    private static Context context() {
        return CommonService.getInstance().getContext();
    }

    public static String getToken(Context context, String appName) {
        return SharePreferenceStorage.getString(context, FILE, "token_" + appName, "");
    }

    public static String getApdidToken(Context context, String appName) {
        return getToken(context, appName);
    }

    public static String getAppToken(String appName) {
        return getToken(context(), appName);
    }

    public static String getApdid(Context context) {
        return SharePreferenceStorage.getString(context, FILE, "apdid", "");
    }

    public static String getApdid() {
        return getApdid(context());
    }

    public static void save(Context context, String appName, String apdid, String token) {
        SharePreferenceStorage.putString(context, FILE, "apdid", apdid);
        SharePreferenceStorage.putString(context, FILE, "token_" + appName, token);
    }

    public static void clear() {
        SharePreferenceStorage.clear(context(), FILE);
    }
}
