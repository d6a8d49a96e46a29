// Stand-in for the user SDK's app info: the device token is the one the security SDK stored for
// the host app.
package com.alipay.user.mobile.info;

import com.alipay.apmobilesecuritysdk.apdid.storage.TokenStorage;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getApdidToken() {
        return TokenStorage.getAppToken("");
    }
}
