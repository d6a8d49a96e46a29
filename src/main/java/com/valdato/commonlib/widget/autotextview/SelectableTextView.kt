/*
 * A text view whose constructor enables text selection, so users can long-press to select and copy
 * its text.
 */
package com.valdato.commonlib.widget.autotextview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** 文字可长按选择复制的 TextView */
class SelectableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        setTextIsSelectable(true)
    }
}
