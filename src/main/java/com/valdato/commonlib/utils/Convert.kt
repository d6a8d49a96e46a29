/*
 * One shared Gson instance reads a value of the given type from a JSON stream.
 */
package com.valdato.commonlib.utils

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type

/** Gson 解析 */
object Convert {
    private val gson = Gson()

    fun <T> fromJson(reader: JsonReader, type: Type): T = gson.fromJson(reader, type)
}
