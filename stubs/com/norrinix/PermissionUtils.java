package com.norrinix;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

// Missing helper of the Reaper ad SDK: whether the app may draw over other apps.
public class PermissionUtils {
    public static boolean canShowWindow(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
