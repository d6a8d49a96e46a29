/*
 * Number helpers that test for a fractional part and format values to a fixed or pattern-given
 * count of decimals, all in the default locale, without digit grouping where NumberFormat is used.
 */
package com.valdato.commonlib.ext

import com.apkfuns.logutils.LogUtils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.floor

/**
 *@function 判断浮点数据是否为非整数
 */
fun Double.convertToInt(): Boolean {
    // Example: 3.456 gives int 3, fraction "0.46", parsed 0.46, result true; 3.001 rounds to
    // "0.00", so it returns false.
    val int = floor(this).toInt()
    LogUtils.e("取整数位：$int")
    val decimal = NumberFormat.getInstance().parse(formatSecond(this - int)).toDouble()
    LogUtils.e("小数位数位：$decimal")
    val result = decimal > 0
    return result
}

/**
 *@function 根据需要的小数位数而定
 */
fun Number.formatDoubleDigit(digit: Int? = null): String {
    val numberFormat = NumberFormat.getInstance()
    // A null digit means two; equal minimum and maximum fix the count, so 1234.5 gives "1234.50"
    // and 2.5 with digit 0 gives "3".
    numberFormat.maximumFractionDigits = digit ?: 2
    numberFormat.minimumFractionDigits = digit ?: 2
    numberFormat.roundingMode = RoundingMode.HALF_UP
    numberFormat.isGroupingUsed = false
    return numberFormat.format(this)
}

/**
 * @function 控制两位小数
 */
fun Number.formatSecond(value: Number): String {
    return try {
        DecimalFormat("0.00").format(value)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        this.toString()
    }
}

val Double.formatDouble: String
    get() {
        val numberFormat: NumberFormat = NumberFormat.getInstance()
        // 设置精确到小数点后2位
        numberFormat.maximumFractionDigits = 2

        numberFormat.minimumFractionDigits = 2

        numberFormat.roundingMode = RoundingMode.HALF_UP

        numberFormat.isGroupingUsed = false

        return numberFormat.format(this)
    }

/**
 * The "#.##" pattern drops trailing zeros: 2.50 gives "2.5".
 */
fun Number.patternNum(pattern: String = "#.##"): String {
    return try {
        DecimalFormat(pattern).format(this)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        this.toString()
    }
}
