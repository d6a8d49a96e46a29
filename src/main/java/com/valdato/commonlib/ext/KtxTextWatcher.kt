/*
 * TextWatcher holding up to three optional lambdas, set through the same-named builder functions.
 * Each callback is forwarded to its lambda, and an unset one does nothing. Setting a block again
 * replaces the earlier one.
 */
package com.valdato.commonlib.ext

import android.text.Editable
import android.text.TextWatcher

/** textWatcher {} 的回调集合 */
class KtxTextWatcher : TextWatcher {

    private var before: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var changed: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var after: ((Editable?) -> Unit)? = null

    fun beforeTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        before = block
    }

    fun onTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        changed = block
    }

    fun afterTextChanged(block: (Editable?) -> Unit) {
        after = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        before?.invoke(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changed?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        after?.invoke(s)
    }
}
