/*
 * Returns ANDROID_ID when the system gives a non-empty one. Otherwise it returns the string
 * SPUtils holds under device_uuid, or creates a random UUID and puts it there.
 */
package com.valdato.commonlib.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/** 设备标识：ANDROID_ID，取不到时用保存的随机 UUID */
object DeviceIdUtil {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val sp = SPUtils(context)
        return sp.getString("device_uuid") ?: UUID.randomUUID().toString().also { sp.putString("device_uuid", it) }
    }
}
