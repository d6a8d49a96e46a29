/*
 * Puts a tab after every group of four characters, so "12345678" becomes "1234\t5678\t", and
 * returns null or empty input unchanged.
 */
package com.valdato.realtimebus.extension

import android.text.TextUtils

/**
 * 格式化卡号4个隔开
 */
fun String.Companion.formatCard(revalue: String?): String? {
    return if (!TextUtils.isEmpty(revalue)) {
        revalue?.replace("(.{4})".toRegex(), "$1\t")
    } else {
        revalue
    }

}
