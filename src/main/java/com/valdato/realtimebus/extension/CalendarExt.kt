/*
 * Extensions on the calendar view's Calendar that fill its year, month (1 to 12), day and week
 * fields, either for today or for a number of days back, and turn them into a zero-padded
 * year-month-day string. compareToTime runs both dates through that same pattern, so only whole
 * days are compared and the time of day is ignored.
 */
package com.valdato.realtimebus.extension

import android.annotation.SuppressLint
import com.haibin.calendarview.Calendar
import com.valdato.commonlib.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 设置为今天之前beforeDay天的日期
 */
fun Calendar.beforeDay(beforeDay: Int = 30): Calendar {
    val c = java.util.Calendar.getInstance()
    // set() with an out-of-range day of year is rolled back into earlier months or years by the
    // lenient calendar, e.g. day 10 minus 30 lands in the previous December.
    c.set(java.util.Calendar.DAY_OF_YEAR, c.get(java.util.Calendar.DAY_OF_YEAR) - beforeDay)
    c.firstDayOfWeek = java.util.Calendar.SUNDAY
    year = c.get(java.util.Calendar.YEAR)
    // MONTH counts from zero, so adding 1 gives the 1 to 12 range that dateTime prints.
    month = c.get(java.util.Calendar.MONTH) + 1
    day = c.get(java.util.Calendar.DAY_OF_MONTH)
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week ends up as 0 for Sunday
    // through 6 for Saturday.
    week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1
    return this
}


/**
 * 时间类型比较
 * @param greaterThan 大于小于
 * @param date 与传入日期比较
 */
@SuppressLint("SimpleDateFormat")
fun Calendar.compareToTime(date: Long?, greaterThan: Boolean = true): Boolean {
    return try {
        val currentFormatter = SimpleDateFormat("yyyy-MM-dd")
        // A null date cannot be formatted and throws, which the catch below turns into false.
        val dateString = currentFormatter.format(date)
        val cDate: Date? = currentFormatter.parse(dateTime())
        // Formatting and then parsing with the same pattern cuts both values to midnight, so with
        // greaterThan true the same day counts as a match.
        val dDate: Date? = currentFormatter.parse(dateString)
        if (cDate != null && dDate != null) {
            (if (greaterThan) cDate.compareTo(dDate) >= 0
            else cDate.compareTo(dDate) <= 0)
        } else {
            false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}


fun Calendar.current(): Calendar {
    year = DateUtils.getYear()
    month = DateUtils.getMonth()
    day = DateUtils.getDay()
    week = DateUtils.getWeek()
    return this
}

/**
 * 返回2018-02-02日期格式
 */
fun Calendar.dateTime(): String = "$year-${month.fillZero()}-${day.fillZero()}"

/**
 * 补齐0
 */
fun Int.fillZero(): String {
    return if (this < 10) "0$this" else this.toString()
}
