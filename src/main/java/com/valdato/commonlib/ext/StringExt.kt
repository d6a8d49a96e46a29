/*
 * String helpers that parse dates, pass nullable values with a placeholder to
 * StringUtils.isEmptyStr, and branch on null or empty text.
 */
package com.valdato.commonlib.ext

import com.valdato.commonlib.base.DateFormatEmum
import com.valdato.commonlib.utils.StringUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @function String类型扩展类
 */


fun String.toDate(format: DateFormatEmum): Date? {
    var date: Date? = null
    try {
        val simpleDateFormat = SimpleDateFormat(format.dateFormat, Locale.getDefault())
        // On ParseException the error is printed and null is returned.
        date = simpleDateFormat.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return date
}


fun String.Companion.emptyValue(a: String?) = emptyValue(a, "")


fun String.Companion.emptyValue(a: String?, style: String) = StringUtils.isEmptyStr(a, style)


/**
 * The regex must match the whole string, so "" and "12a" give false.
 */
fun String.areDigitsOnly() = this.matches("[0-9]+".toRegex())

/**
 * @function 很多地方需要空值填充
 */
fun String.Companion.emptyLineValue(a: String?) = StringUtils.isEmptyStr(a, "- -")

fun String.Companion.emptySlashLineValue(a: String?) = StringUtils.isEmptyStr(a, "/")

/**
 * Only one lambda runs: f for null or empty, t otherwise.
 */
inline fun <T> String?.notNull(f: () -> T, t: () -> T): T {
    return if (isNullOrEmpty()) f() else t()
}
