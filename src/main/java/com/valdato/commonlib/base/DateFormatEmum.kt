/*
 * Names fixed date pattern strings, exposed through dateFormat. Because dateFormat is a var,
 * reassigning it at runtime changes the pattern for every user of that constant.
 */
package com.valdato.commonlib.base

/**
 * Description 时间格式枚举类
 *
 */
enum class DateFormatEmum(var dateFormat: String) {
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"), YYYY_MM_DD("yyyy-MM-dd"), DD_MM_YYYY("dd-MM-yyyy"), YYYY_MM_DD_HH_MM(
        "yyyy-MM-dd HH:mm"
    ),
    HH_MM("HH:mm"), YYYY_MM("yyyy-MM"), MM("MM月"), YYYYMM("yyyy.MM"), MONTH_DAY("MM月dd日"), YEAR_MONTH("yyyy年MM月"), YEAR_MONTH_DAY(
        "yyyy年MM月dd日"
    ),
    YEAR("yyyy年"), HH_MM_SS("HH:mm:ss"), MM_DD_HH_MM("MM-dd HH:mm"), YYYYMMDDHHMMSS("yyyyMMddHHmmss"), YYYYMMDD(
        "yyyyMMdd"
    ),
    YYYY("yyyy")
}
