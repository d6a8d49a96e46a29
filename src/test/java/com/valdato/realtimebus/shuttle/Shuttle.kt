/*
 * Helpers shared by the shuttle tests. login resets the backend before logging in, in that order.
 * next builds whichever activity was started last and fails if it is of another class. The View
 * extensions find text by a depth-first walk of the view tree.
 */
package com.valdato.realtimebus.shuttle

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valdato.realtimebus.TestSupport
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer

/** 定制巴士测试共用：登录、直连后端、等下一个页面、按文字找视图 */
object Shuttle {
    /** 后端回到数据文件的状态，种子用户登录 */
    fun login() {
        BackendServer.reset()
        TestSupport.login()
    }

    fun <T : Activity> next(cls: Class<T>): Pair<Intent, T> {
        var intent: Intent? = null
        TestSupport.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        // Fails with the actual class name when the started activity is not cls.
        check(intent!!.component?.className == cls.name) { "next activity is ${intent!!.component?.className}" }
        return intent!! to Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** 把 child 的结果交回启动它的 parent */
    fun returnResult(parent: Activity, started: Intent, child: Activity) =
        shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)

    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }

    /** 显示文字 text 的视图 */
    fun View.byText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).byText(text) }.firstOrNull()
        else -> null
    }

    /** 显示 text 的那一行（RecyclerView 的直接子视图） */
    fun View.rowOf(text: String): View {
        var v: View = byText(text)!!
        // Climbs from the matched view until its parent's simple class name is exactly
        // RecyclerView, so the result is that list's direct child.
        while ((v.parent as View).javaClass.simpleName != "RecyclerView") v = v.parent as View
        return v
    }

    /**
     * Matches substrings, whereas byText and rowOf need the exact text.
     */
    fun waitText(root: () -> View, text: String) = TestSupport.waitUntil { root().texts().any { it.contains(text) } }

    fun waitToast(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }
}
