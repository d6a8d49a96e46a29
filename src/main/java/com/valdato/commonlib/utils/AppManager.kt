/*
 * Process-wide singleton that keeps a stack of activities. Callers push with addActivity and
 * remove through the finish methods, and the last one added counts as current.
 */
package com.valdato.commonlib.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import java.util.Stack

/** 页面栈管理 */
class AppManager private constructor() {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        // Duplicates are ignored, so an activity added twice is held once.
        if (!activityStack.contains(activity)) activityStack.add(activity)
    }

    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.lastElement()

    fun finishActivity(activity: Activity?) {
        activity ?: return
        activityStack.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    fun finishActivity(cls: Class<*>) {
        // filter builds a new list first, so finishActivity can remove from the stack during the
        // loop; only the exact class matches, not subclasses.
        activityStack.filter { it.javaClass == cls }.forEach { finishActivity(it) }
    }

    fun finishAllActivity() {
        // Iterates a copy while finishing, then empties the stack in one step.
        ArrayList(activityStack).forEach { if (!it.isFinishing) it.finish() }
        activityStack.clear()
    }

    fun hideSoftKeyBoard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}
