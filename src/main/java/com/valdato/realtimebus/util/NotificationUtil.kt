/*
 * Checks whether the app may post notifications, and opens the system page where the user can
 * change that.
 */
package com.valdato.realtimebus.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/** 通知权限 */
object NotificationUtil {

    fun isPermissionOpen(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** 打开本应用的通知设置页 */
    fun openPermissionSetting(context: Context) {
        // The package is passed both as the extra this action reads and as a package: data Uri.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .setData(Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
