/*
 * Adds Context extension helpers that read package info, assets and resources, check notification
 * and install state, start phone calls, show toasts and inflate layouts. Each helper works from
 * the Context it is called on. Package lookups go through PackageManager, and resource reads go
 * through Resources or ContextCompat. The toast helpers take a nullable receiver and do nothing
 * when it is null. makeCall, isNotificationOpen and isPackageInstalled turn exceptions into a
 * false result instead of throwing.
 */
package com.valdato.commonlib.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/** 获取当前应用的签名 */
fun Context.getAppSignature(packageName: String = getPackageName()) = packageManager
    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray()


/**
 * Reads an asset as text by joining its lines, which drops the line breaks: lines "a" and "b" give
 * "ab". On an IOException it returns whatever was read so far, which is an empty string if the
 * file cannot be opened.
 */
fun Context.getAssetFileData(fileName: String): String {
    val stringBuilder = StringBuilder()
    try {
        val assetManager: AssetManager = assets
        val bf = BufferedReader(InputStreamReader(
            assetManager.open(fileName)))
        bf.use {
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return stringBuilder.toString()
}


/**
 * Uses longVersionCode on API 28 (P) and above, where the int versionCode is deprecated, and
 * widens the int on older versions.
 */
val Context.versionCode: Long
    get() = packageManager.getPackageInfo(packageName, 0)
        .let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode else it.versionCode.toLong() }

/** 手动获取通知权限是否开启 */
fun Context.isNotificationOpen(): Boolean {
    // Any exception from the compat lookup is reported as notifications being off.
    return try {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        notificationManagerCompat.areNotificationsEnabled()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}


/**
 * 拨打电话
 *
 * @param number
 * @return
 */
fun Context.makeCall(number: String): Boolean {
    return try {
        // ACTION_CALL dials directly rather than opening the dialer. Any exception from
        // startActivity, such as a missing call permission or no matching activity, yields false.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
        true
    } catch (e: Exception) {
        false
    }
}


/**
 * Returns null without showing anything when the receiver is null; otherwise it returns Unit after
 * showing the toast.
 */
fun Context?.toast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) = this?.let {
    val toast = Toast.makeText(it, text, duration)
    toast.show()
}

fun Context?.toastCenter(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) = this?.let {
    val toast = Toast.makeText(it, text, duration)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

fun Context?.toast(@StringRes textId: Int, duration: Int = Toast.LENGTH_SHORT) = this?.let {
    Toast.makeText(it, textId, duration).show()
}

/** 获取Bool*/
fun Context.getBoolean(@BoolRes id: Int): Boolean {
    return resources.getBoolean(id)
}


/** 获取颜色 */
fun Context.getCompatColor(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}



/** 获取Drawable */
fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}


/** 获取系统布局填充器*/
val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

/** 获取整型值*/
fun Context.getInteger(@IntegerRes id: Int): Int {
    return resources.getInteger(id)
}

/** 获取屏幕高度（px以为单位）*/
val Context.screenHeightPx: Int
    get() = resources.displayMetrics.heightPixels

/** 获取屏幕宽度（px以为单位）*/
val Context.screenWidthPx: Int
    get() = resources.displayMetrics.widthPixels

/** 获取当前版本号 */
val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName

/** 填充布局*/
fun Context.inflateLayout(
    @LayoutRes layoutId: Int,
    parent: ViewGroup? = null,
    attachToRoot: Boolean = false
): View? {
    // With the default null parent and attachToRoot false, the inflated root is returned
    // unattached, and its layout params from XML are not applied.
    return inflater.inflate(layoutId, parent, attachToRoot)
}

/** 手机是否安装某个应用*/
fun Context.isPackageInstalled(pkgName: String): Boolean {
    return try {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // catch maps that, and any other exception, to null, so the result tells whether info was
        // found.
        packageManager.getPackageInfo(pkgName, 0)
    } catch (e: Exception) {
        null
    } != null
}
