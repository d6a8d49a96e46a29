/*
 * Wraps android.util.Base64 with single-line output; null becomes an empty input.
 */
package com.valdato.commonlib.utils

/** Base64 编解码（无换行） */
object Base64 {

    @JvmStatic
    fun encode(data: ByteArray?): String = android.util.Base64.encodeToString(data ?: ByteArray(0), android.util.Base64.NO_WRAP)

    @JvmStatic
    fun decode(str: String?): ByteArray = android.util.Base64.decode(str ?: "", android.util.Base64.DEFAULT)
}
