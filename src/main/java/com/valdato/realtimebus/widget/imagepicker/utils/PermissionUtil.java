/*
 * Runtime permission check used by the image picker.
 */
package com.valdato.realtimebus.widget.imagepicker.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 运行时权限检查。
 */
public class PermissionUtil {

    /** 列出的权限是否都已授予 */
    public static boolean checkPermissions(Context context, List<String> permissions) {
        // Stops at the first permission not granted; an empty list passes and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
