/*
 * Shows notices as single-line rows in a view flipper, one row per entry in list order, so the
 * displayed child index is also the notice's list position.
 */
package com.valdato.realtimebus.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper
import com.valdato.realtimebus.entity.MessageModel

/**
 * 公告轮播：每条公告一行标题，多条时每 3 秒翻到下一条，点击回调当前条的位置
 */
class MarqueeNoticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
    }

    fun startWithList(messages: List<MessageModel?>) {
        // Stopping and clearing first makes each call replace the previous notices.
        stopFlipping()
        removeAllViews()
        for (message in messages) {
            val textView = TextView(context)
            textView.text = message?.title ?: ""
            textView.setSingleLine()
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(-0xcccccd)
            addView(textView)
        }
        // A single notice stays still; flipping runs only with two or more.
        if (childCount > 1) startFlipping()
    }

    fun setOnItemClickListener(listener: (position: Int, textView: TextView) -> Unit) {
        setOnClickListener {
            // An empty flipper ignores taps.
            if (childCount > 0) listener(displayedChild, currentView as TextView)
        }
    }
}
