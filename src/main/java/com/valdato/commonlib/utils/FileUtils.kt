/*
 * Ensures a directory exists and converts byte counts into a size in a given unit, rounded to
 * three decimals.
 */
package com.valdato.commonlib.utils

import java.io.File
import java.util.Locale

object FileUtils {

    @JvmStatic
    fun createOrExistsDir(path: String?): Boolean {
        val file = File(path ?: return false)
        // A plain file already at the path yields false, and mkdirs also creates any missing
        // parent directories.
        return if (file.exists()) file.isDirectory else file.mkdirs()
    }

    /** 字节数按单位换算，保留三位小数 */
    @JvmStatic
    fun byte2Size(byteNum: Long, unit: ConstUtils.MemoryUnit): Double =
        if (byteNum < 0) -1.0 else String.format(Locale.US, "%.3f", byteNum.toDouble() / unit.bytes).toDouble()
}
