/*
 * Shared loading dialog built in code, with a spinner and an optional message line below it. The
 * single instance holds at most one Dialog reference, replaced on each show, and dismiss clears
 * that reference even when closing fails.
 */
package com.valdato.commonlib.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** 全局加载框，同一时间只显示一个 */
class ProgressDialog private constructor() {

    private var dialog: Dialog? = null

    @JvmOverloads
    fun show(context: Context, msg: String? = null) {
        // Runs first, so a dialog opened earlier, possibly on another context, is closed and
        // released before the new one takes its place.
        dismiss()
        dialog = Dialog(context).apply {
            setCancelable(true)
            setContentView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(48, 48, 48, 48)
                addView(ProgressBar(context))
                if (!msg.isNullOrEmpty()) addView(TextView(context).apply { text = msg })
            })
            show()
        }
    }

    fun dismiss() {
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: IllegalArgumentException) {
            // 宿主页面已销毁
        }
        dialog = null
    }

    companion object {
        private val instance = ProgressDialog()

        @JvmStatic
        fun getInstance(): ProgressDialog = instance
    }
}
