/*
 * Formats a Float by a DecimalFormat pattern, returning toString if formatting throws.
 */
package com.valdato.commonlib.ext

import java.text.DecimalFormat

fun Float.patternNum(pattern: String = "#.##"): String {
    return try {
        DecimalFormat(pattern).format(this)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        this.toString()
    }
}
