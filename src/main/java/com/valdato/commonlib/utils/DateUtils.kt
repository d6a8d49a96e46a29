/*
 * Date helpers in the default locale and time zone. They offer shared format instances and current
 * calendar fields read from a new Calendar on each call. Text-to-date conversions build a fresh
 * SimpleDateFormat from the given pattern. Null or unparsable input gives an empty string or null
 * instead of an exception.
 */
package com.valdato.commonlib.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    @JvmField
    val DEFAULT_DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    @JvmField
    val DATE_YEAR_MONTH_DAY_HOURS_MINUTES = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    @JvmField
    val DATE_YEAR_MONTH_DAY = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @JvmField
    val DATE_HOURS_MINUTES = SimpleDateFormat("HH:mm", Locale.getDefault())

    @JvmField
    val YEAR_DATE_FORMAT = SimpleDateFormat("yyyy", Locale.getDefault())

    @get:JvmName("currentYear")
    val year: Int
        get() = getYear()

    @get:JvmName("currentMonth")
    val month: Int
        get() = getMonth()

    @JvmStatic
    fun getYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Calendar.MONTH counts from 0, so January gives 1 after the +1.
     */
    @JvmStatic
    fun getMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    @JvmStatic
    fun getDay(): Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    /** 星期，0 为周日 */
    @JvmStatic
    fun getWeek(): Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1

    @JvmStatic
    fun getHour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    @JvmStatic
    fun getMinute(): Int = Calendar.getInstance().get(Calendar.MINUTE)

    /**
     * 7 gives "07", while 12 stays "12".
     */
    @JvmStatic
    fun fillZero(value: Int): String = if (value < 10) "0$value" else value.toString()

    @JvmStatic
    fun getSysDate(format: SimpleDateFormat): String = format.format(Date())

    /**
     * Formats epoch milliseconds with a new formatter for the pattern; null gives an empty string,
     * and the Date overload delegates here through its millis.
     */
    @JvmStatic
    fun date2String(time: Long?, pattern: String): String =
        if (time == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    @JvmStatic
    fun date2String(time: Date?, pattern: String): String = date2String(time?.time, pattern)

    /**
     * Null or text the pattern cannot read makes parse throw, and the catch turns that into null.
     */
    @JvmStatic
    fun string2Date(str: String?, pattern: String): Date? =
        try { SimpleDateFormat(pattern, Locale.getDefault()).parse(str ?: "") } catch (e: Exception) { null }

    /** 按 pattern 解析后再按 pattern 输出，解析失败时原样返回 */
    @JvmStatic
    fun dateStringFormat(str: String?, pattern: String): String =
        string2Date(str, pattern)?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(it) } ?: (str ?: "")

    /**
     * Uses the shared HH:mm format, so 9:05 shows as 09:05.
     */
    @JvmStatic
    fun date2HHmm(date: Date?): String = if (date == null) "" else DATE_HOURS_MINUTES.format(date)

    /** 时间字符串（yyyy-MM-dd 开头）是否为今天 */
    @JvmStatic
    fun getJudgetoDay(time: String?): Boolean =
        time != null && time.startsWith(DATE_YEAR_MONTH_DAY.format(Date()))
}
