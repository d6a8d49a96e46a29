/*
 * Dialog that touches outside it do not cancel, showing a spinner above one message line.
 * setMessage can change that text later and hides the line when it is null or empty; a null
 * context throws in the constructor.
 */
package com.valdato.commonlib.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** 加载中对话框 */
class LoadingProcessDialog(context: Context?, msg: String?) : Dialog(context!!) {
    private val message = TextView(context)

    init {
        setCanceledOnTouchOutside(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(message)
        })
        setMessage(msg)
    }

    fun setMessage(msg: String?) {
        message.text = msg
        message.visibility = if (msg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
