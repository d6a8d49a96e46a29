// Stand-in for the security SDK's permission check.
package com.alipay.apmobilesecuritysdk.tool.tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionTool {
    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
