/*
 * Wraps one private SharedPreferences file for string and boolean values; every put, remove and
 * clear goes through apply, so the disk write happens asynchronously.
 */
package com.valdato.commonlib.utils

import android.content.Context

/**
 * 本地键值存储，所有页面共用一个 SharedPreferences 文件
 */
class SPUtils(context: Context?) {

    /**
     * Taking the application context keeps no activity referenced; a null context throws here.
     */
    private val sp = context!!.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String? = sp.getString(key, null)

    fun getString(key: String, defValue: String?): String? = sp.getString(key, defValue)

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun remove(key: String) = sp.edit().remove(key).apply()

    fun clear() = sp.edit().clear().apply()

    companion object {
        const val FILE_NAME = "realtimebus_sp"
    }
}
