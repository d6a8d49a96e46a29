// Stand-in for the security SDK's app-list scan: version and names of the installed packages.
package com.alipay.apmobilesecuritysdk.tool.appliist;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class ApplistUtil {
    public static class AppListScanResult {
        public String version;
        public String list;
    }

    public static AppListScanResult scanAppList(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        StringBuilder sb = new StringBuilder();
        for (PackageInfo p : packages) {
            sb.append(sb.length() == 0 ? "" : ",").append(p.packageName);
        }
        AppListScanResult result = new AppListScanResult();
        result.version = "1";
        result.list = sb.toString();
        return result;
    }
}
