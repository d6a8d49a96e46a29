package com.norrinix;

import android.content.Context;
import android.os.Build;

// Missing helper of the Reaper ad SDK: ToastUtil's window uses TYPE_SYSTEM_ERROR, which apps may add only below Android 8.
public class ToastWindowUtils {
    public static boolean isWindowToastEnabled(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }
}
