package com.valdato.commonlib.utils

import java.math.BigDecimal
import java.text.DecimalFormat

object StringUtils {

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty() || str.toString() == "null"

    /** str 为空时返回 def */
    @JvmStatic
    fun isEmptyStr(str: String?, def: String = ""): String = if (isEmpty(str)) def else str!!

    /** 卡号每四位加一个空格 */
    @JvmStatic
    fun formatCard(card: String?): String = card?.replace(" ", "")?.chunked(4)?.joinToString(" ") ?: ""

    /** 去掉空格后每四位分组 */
    @JvmStatic
    fun reEmptyFour(str: String?): String = formatCard(str)

    @JvmStatic
    fun formatDoubleOne(value: Double): String = DecimalFormat("0.0").format(value)

    @JvmStatic
    fun convertToDouble(str: String?): BigDecimal = str?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    /** 含表情符号时返回 true，调用方据此拒绝输入 */
    @JvmStatic
    fun noContainsEmoji(str: String?): Boolean = !str.isNullOrEmpty() && str.any { Character.getType(it) == Character.SURROGATE.toInt() || Character.getType(it) == Character.OTHER_SYMBOL.toInt() }
}
