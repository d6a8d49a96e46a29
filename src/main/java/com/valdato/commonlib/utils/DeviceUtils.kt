/*
 * Static helpers for screen metrics, app and build details, window brightness and byte encoding.
 * initScreenSize caches the screen size, and the cache is used only when no context or window is
 * passed; otherwise live display metrics win. The encoding helpers chain together: Base64 decoding
 * feeds hex conversion for bus codes, and RSA output goes through this package's Base64 object.
 */
package com.valdato.commonlib.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Window
import android.widget.EditText
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object DeviceUtils {

    private var screenWidth = 0
    private var screenHeight = 0

    @JvmStatic
    fun initScreenSize(context: Context?) {
        // A null context or missing metrics leaves the cached size unchanged.
        val dm: DisplayMetrics = context?.resources?.displayMetrics ?: return
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels
    }

    /**
     * Falls back to the cached width, which stays 0 until initScreenSize runs with a context.
     */
    @JvmStatic
    fun deviceWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: screenWidth

    @JvmStatic
    fun deviceHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: screenHeight

    /** 窗口所在屏幕的宽、高 */
    @JvmStatic
    fun getWidthAndHeight(window: Window?): Array<Int> {
        val dm = window?.context?.resources?.displayMetrics ?: return arrayOf(screenWidth, screenHeight)
        return arrayOf(dm.widthPixels, dm.heightPixels)
    }

    /**
     * A null context uses density 1, so 10.4 dp gives 10; with density 2.75, 10 dp gives 27.5 +
     * 0.5 = 28.
     */
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int =
        (dp * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()

    /**
     * SCREENLAYOUT_SIZE values rise with screen size, so large and extra-large both count as
     * tablet.
     */
    @JvmStatic
    fun isTabletDevice(context: Context?): Boolean = context != null &&
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * Reads the app's own package info; a null context gives an empty string.
     */
    @JvmStatic
    fun getVersionName(context: Context?): String =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

    /**
     * versionCode is the integer version; a null context gives 0.
     */
    @JvmStatic
    fun getVersionCode(context: Context?): Int =
        context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionCode } ?: 0

    @JvmStatic
    fun getPhoneBrand(): String = Build.BRAND

    @JvmStatic
    fun getPhoneModel(): String = Build.MODEL

    @JvmStatic
    fun getBuildVersion(): String = Build.VERSION.RELEASE

    /** 调整当前页面亮度，-1 恢复系统亮度 */
    @JvmStatic
    fun changeAppBrightness(brightness: Int, activity: Activity) {
        val lp = activity.window.attributes
        // -1 hands brightness back to the system. 0 or below becomes 1, so it is 1/255 and not 0.
        // Values 1..255 map to 0..1, so 128 gives about 0.50.
        lp.screenBrightness = if (brightness == -1) -1f else (if (brightness <= 0) 1 else brightness) / 255f
        activity.window.attributes = lp
    }

    @JvmStatic
    fun gotoAppDetailsSettings(context: Context) {
        // NEW_TASK lets this start from a non-activity context such as the application context.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** RSA 公钥加密，结果为 Base64 */
    @JvmStatic
    fun encryptByPublicKey(data: ByteArray?, publicKey: ByteArray?): String {
        // The key bytes must be an X.509 public-key encoding, or generatePublic throws.
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(publicKey))
        // NoPadding encrypts the raw block, so the output length equals the key's modulus size;
        // null data encrypts an empty array.
        val cipher = Cipher.getInstance("RSA/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encode(cipher.doFinal(data ?: ByteArray(0)))
    }

    /**
     * Each byte becomes two upper-case hex digits, so -1 gives FF and 10 gives 0A.
     */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String? = bytes?.joinToString("") { "%02X".format(it) }

    /**
     * Spaces are removed and the rest is read two digits at a time, so "0A FF" gives 10 and -1. An
     * odd length leaves a one-digit last chunk, and non-hex text throws.
     */
    @JvmStatic
    fun hexStringToBytes(hex: String?): ByteArray? =
        hex?.replace(" ", "")?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()

    /** 乘车码内容转为十六进制字符串 */
    @JvmStatic
    fun encodeBusCodeHexString(code: String?): String? =
        code?.let { bytesToHexString(android.util.Base64.decode(it, android.util.Base64.DEFAULT)) }

    /** 输入卡号时每四位自动加空格 */
    @JvmStatic
    fun bankCardNumAddSpace(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: return
                val formatted = StringUtils.formatCard(text)
                // setText fires afterTextChanged again; this comparison ends that loop once
                // formatCard returns the text unchanged.
                if (formatted != text) {
                    editText.setText(formatted)
                    // The cursor moves to the end, even after an edit in the middle of the number.
                    editText.setSelection(formatted.length)
                }
            }
        })
    }
}
