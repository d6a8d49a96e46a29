// Stand-in for the security SDK's app collector.
package com.alipay.apmobilesecuritysdk.tool.collector;

import android.content.Context;

public class ApplicationCollector {
    /** The app's versionName, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
