/*
 * Turns an OkHttp response body into a value of type T for OkGo, using either a Class or a
 * reflective Type given to the constructor. convertResponse takes the Type path when selType is
 * set and the Class path otherwise; String, JSONObject and JSONArray classes are built from the
 * body text, while every other class or Type is read by Convert.fromJson from a streaming
 * JsonReader.
 */
package com.valdato.commonlib.utils

import com.google.gson.stream.JsonReader
import com.lzy.okgo.convert.Converter
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class GsonConvert<T> : Converter<T> {

    var selType: Type? = null
    var selClazz: Class<T>? = null

    constructor(clazz: Class<T>) {
        selClazz = clazz
    }

    constructor(type: Type) {
        selType = type
    }

    private fun parseClass(response: Response?, rawType: Class<*>?): T? {
        rawType ?: return null
        val body = response?.body ?: return null
        val jsonReader = JsonReader(body.charStream())
        // These three targets read the whole body as one string instead of streaming it.
        val value = if (rawType === String::class.java) {
            body.string()
        } else if (rawType === JSONObject::class.java) {
            JSONObject(body.string())
        } else if (rawType == JSONArray::class.java) {
            JSONArray(body.string())
        } else {
            val value = Convert.fromJson<T>(jsonReader, rawType)
            response.close()
            value
        }
        return value as? T
    }

    private fun parseType(response: Response?, type: Type?): T? {
        type ?: return null
        val body = response?.body ?: return null
        val jsonReader = JsonReader(body.charStream())
        val value = Convert.fromJson<T>(jsonReader, type)
        response.close()
        return value
    }

    /**
     * If neither field is set, both branches call parseClass with a null class, and it returns
     * null.
     */
    override fun convertResponse(response: Response?): T? {
        return if (selType != null) {
            parseType(response, selType)
        } else {
            if (selClazz != null) {
                parseClass(response, selClazz)
            } else {
                parseClass(response, selClazz)
            }
        }
    }

}
