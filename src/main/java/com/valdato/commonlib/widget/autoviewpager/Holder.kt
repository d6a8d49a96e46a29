/*
 * createView builds a page's view, and UpdateUI binds one item and its position to it.
 */
package com.valdato.commonlib.widget.autoviewpager

import android.content.Context
import android.view.View

/** 轮播页的视图持有者 */
interface Holder<T> {
    fun createView(context: Context): View

    fun UpdateUI(context: Context, position: Int, data: T)
}
