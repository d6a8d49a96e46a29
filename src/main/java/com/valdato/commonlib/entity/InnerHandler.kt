/*
 * Handler bound to the main looper, so messages sent from any thread show their text as a short
 * toast; non-text objects are ignored.
 */
package com.valdato.commonlib.entity

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import com.valdato.commonlib.utils.ContextHolder

/** 在主线程提示 msg.obj 中的文字 */
class InnerHandler : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        (msg.obj as? CharSequence)?.let { Toast.makeText(ContextHolder.context, it, Toast.LENGTH_SHORT).show() }
    }
}
