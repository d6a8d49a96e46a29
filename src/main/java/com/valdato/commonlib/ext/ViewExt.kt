/*
 * View extensions that set visibility and install click listeners that drop repeat clicks.
 */
package com.valdato.commonlib.ext

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

/** isGone 为 true 时隐藏，否则显示 */
fun View.gone(isGone: Boolean) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** 点击事件，interval 毫秒内的再次点击被忽略 */
fun <T : View> T.clickN(interval: Long = 500, block: (T) -> Unit) {
    // last lives in the closure, one per listener, and starts at 0 so the first click passes; only
    // accepted clicks move it, so rapid taps do not extend the wait.
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= interval) {
            last = now
            block(this)
        }
    }
}

/** 防重复点击，默认 1 秒内只响应一次 */
fun <T : View> T.clickRepeatN(interval: Long = 1000, block: (T) -> Unit) = clickN(interval, block)
