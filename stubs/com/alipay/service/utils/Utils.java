// Stand-in for the security SDK host's utilities (not bundled).
package com.alipay.service.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.service.handlerimp.CommonHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class Utils {
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    /** True on the first call only: the service context is registered once. */
    public static boolean getInitFlag() {
        return !INITIALIZED.getAndSet(true);
    }

    public static boolean isDebuggable() {
        Context context = CommonHandler.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getScreenOrientation(Context context) {
        return context == null ? 0 : context.getResources().getConfiguration().orientation;
    }

    /** 0 = Android phone. */
    public static int getPlatformType() {
        return 0;
    }
}
