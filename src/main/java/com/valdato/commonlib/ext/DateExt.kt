/*
 * Formats a Date as text with the pattern carried by a DateFormatEmum value, using the device's
 * default locale unless another is passed.
 */
package com.valdato.commonlib.ext

import com.valdato.commonlib.base.DateFormatEmum

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @function 日期扩展类
 */


fun Date.toString(format: DateFormatEmum, locale: Locale = Locale.getDefault()): String? {
    return try {
        val simpleDateFormat = SimpleDateFormat(format.dateFormat, locale)
        simpleDateFormat.format(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}
