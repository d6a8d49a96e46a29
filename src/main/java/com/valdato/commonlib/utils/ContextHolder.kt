/*
 * Holds the application context; reading it before init throws.
 */
package com.valdato.commonlib.utils

import android.content.Context

/** 全局 ApplicationContext */
object ContextHolder {
    @JvmStatic
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
