package com.valdato.realtimebus.widget.imagepicker.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 权限检查
 */
object PermissionUtil {

    /** True when every permission of the list is already granted; nothing is requested. */
    @JvmStatic
    fun checkPermissions(context: Context, permissions: List<String>): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}
