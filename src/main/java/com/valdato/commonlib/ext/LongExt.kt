/*
 * Turns a millisecond timestamp into a Date or into text formatted with a DateFormatEmum pattern
 * in the default locale.
 */
package com.valdato.commonlib.ext

import com.valdato.commonlib.base.DateFormatEmum

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @function long类型扩展类
 */


fun Long.toDate(): Date? {
    return try {
        Date(toLong())
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}


fun Long.toString(format: DateFormatEmum): String? {
    return try {
        val simpleDateFormat = SimpleDateFormat(format.dateFormat, Locale.getDefault())
        // SimpleDateFormat accepts the Long as a Number and reads it as epoch milliseconds.
        simpleDateFormat.format(toLong())
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }
}
