package com.valdato.commonlib.base

import androidx.multidex.MultiDexApplication

/**
 * Description 公共的Application
 *
 */
open class BaseApplication : MultiDexApplication()
