/*
 * Shows a toast only when a context is present; any duration other than LENGTH_LONG becomes
 * LENGTH_SHORT.
 */
package com.valdato.commonlib.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun show(context: Context?, text: CharSequence?, duration: Int) {
        context ?: return
        Toast.makeText(context, text, if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
