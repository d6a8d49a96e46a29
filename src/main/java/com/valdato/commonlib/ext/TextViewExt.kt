/*
 * TextView helpers that color one substring, branch on whether the text is empty, and place a
 * single compound drawable by resource id.
 */
package com.valdato.commonlib.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 *@function 通过修改字符串选择需要修改的内容
 */
fun TextView.setColorOfSubstring(substring: String, @ColorRes color: Int) {
    try {
        val spannable = SpannableString(text)
        // Only the first occurrence is colored; for "Total: 5" and "5", start is 7 and end is 8. A
        // missing substring gives -1, setSpan throws, and the catch logs it, leaving the text
        // unchanged.
        val startIndex = text.indexOf(substring)
        val endIndex = startIndex + substring.length
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, color)),
            startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        this.text = spannable
    } catch (e: Exception) {
        Log.d("ViewExtensions", "exception in setColorOfSubstring, text=${text}, substring=${substring}", e)
    }
}


/**
 * f runs with the TextView as receiver when its text is non-empty, t when it is empty.
 */
inline fun TextView.notEmpty(f: TextView.() -> Unit, t: TextView.() -> Unit) {
    return if (this.text.toString().isNotEmpty()) f() else t()
}

/**
 *@function 设置drawableBottom
 */
fun TextView.setDrawableBottom(drawable: Int) {
    // Zero means no drawable, so each of these setters clears the other three sides.
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawable)
}

/**
 *@function 设置drawableLeft
 */
fun TextView.setDrawableLeft(drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
}

/**
 *@function 设置drawableRight
 */
fun TextView.setDrawableRight(drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
}

/**
 *@function 设置drawableTop
 */
fun TextView.setDrawableTop(drawable: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0)
}
