/*
 * Formats meters with one helper: over 1000 as kilometers, otherwise meters, and null as "0m".
 */
package com.valdato.commonlib.utils

/**
 * 距离单位转换
 */
object MeasureUtil {
    fun conversion(distance: Double?): String {
        if (distance != null) {
            return if (distance > 1000) StringUtils.formatDoubleOne(distance / 1000) + "km" else StringUtils.formatDoubleOne(
                distance
            ) + "m"
        }
        return "0m"
    }
}
