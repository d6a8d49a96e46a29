/*
 * Byte sizes of memory units, each 1024 times the one before.
 */
package com.valdato.commonlib.utils

object ConstUtils {
    enum class MemoryUnit(val bytes: Long) { BYTE(1), KB(1024), MB(1024 * 1024), GB(1024 * 1024 * 1024) }
}
