/*
 * Hides the soft keyboard of the window that holds the given view, using that view's window token
 * and no flags.
 */
package com.valdato.commonlib.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputMethodUtils {
    @JvmStatic
    fun goneInputMethod(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
