// Stand-in for the security SDK's app helpers: process, debug flag, environment and the SDK's
// folders under the app's files dir.
package com.alipay.apmobilesecuritysdk.tool.tool;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.serviceframework.service.common.CommonService;

public class AppTool {
    public static boolean isMainProcess(Context context) {
        String process = Application.getProcessName();
        return context != null && (process == null || process.equals(context.getPackageName()));
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True when the host environment differs from the one recorded at the last call. */
    public static boolean isEnvChanged(Context context) {
        String env = String.valueOf(CommonService.getInstance().getHostType());
        String last = SharePreferenceStorage.getString(context, "apsecurity_env", "hostType", env);
        SharePreferenceStorage.putString(context, "apsecurity_env", "hostType", env);
        return !env.equals(last);
    }

    private static String filesPath(String name) {
        Context context = CommonService.getInstance().getContext();
        return context == null ? "" : context.getFilesDir() + "/" + name;
    }

    public static String getEdgeDirPath() {
        return filesPath("sc_edge");
    }

    public static String getWorkDir() {
        return filesPath("sc_edge/work");
    }

    public static String getStorePath() {
        return filesPath("sc_edge/store");
    }
}
