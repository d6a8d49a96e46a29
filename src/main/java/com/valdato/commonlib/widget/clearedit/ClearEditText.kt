/*
 * An edit text whose end drawable slot holds a clear icon only while it has text. The icon comes
 * from the layout's end drawable, or else a 48-pixel system close icon; update runs after every
 * text change to show or hide it, and onTouchEvent empties the field on a tap there.
 */
package com.valdato.commonlib.widget.clearedit

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/** 有内容时在右侧显示清除按钮的输入框 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs, android.R.attr.editTextStyle) {

    /**
     * Read before init runs update, because update overwrites the end drawable slot and the
     * layout's icon would otherwise be lost.
     */
    private val clear: Drawable? = compoundDrawablesRelative[2]
        ?: context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)?.apply { setBounds(0, 0, 48, 48) }

    init {
        update()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = update()
        })
    }

    private fun update() {
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelative(d[0], d[1], if (text.isNullOrEmpty()) null else clear, d[3])
    }

    fun setClearIconVisible(visible: Boolean) {
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelative(d[0], d[1], if (visible) clear else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A release at or past width minus totalPaddingRight counts as a tap on the icon; clearing
        // the text fires afterTextChanged, which then hides it.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawablesRelative[2] != null &&
            event.x >= width - totalPaddingRight) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
