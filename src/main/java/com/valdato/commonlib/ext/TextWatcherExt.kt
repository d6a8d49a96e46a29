/*
 * Builds a KtxTextWatcher, lets the caller's block configure it, then registers it on the
 * TextView.
 */
package com.valdato.commonlib.ext

import android.widget.TextView

/**
 *@function 编辑的文本监听
 */
inline fun TextView.textWatcher(crossinline watcher: KtxTextWatcher.() -> Unit) {
    val listener = KtxTextWatcher()
    watcher(listener)
    this.addTextChangedListener(listener)
}
