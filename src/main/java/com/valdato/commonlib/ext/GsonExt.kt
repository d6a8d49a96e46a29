/*
 * Shares one lazily created Gson and adds a reified fromJson shortcut.
 */
package com.valdato.commonlib.ext

import com.google.gson.Gson

/**
 * @function GSON扩展类
 */
val gson: Gson by lazy { Gson() }

inline fun <reified T> Gson.fromJson(json: String): T {
    return this.fromJson(json, T::class.java)
}
