/*
 * Helpers shared by the feedback tests, plus a content provider serving the image files the tests
 * register. openFromMine and item wrap routing and waiting for list rows. drag and tap feed
 * synthetic MotionEvents, with drag advancing the main looper clock between events so long-press
 * and move handling can run. MediaProvider answers queries from the paths held in its companion
 * list.
 */
package com.valdato.realtimebus.feedback

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 本区测试共用：像"我的"页那样经 ARouter 打开页面、点列表项、轻触 */
object FeedbackSupport {
    /** "我的"页菜单的做法：ARouter 加登录拦截回调；返回发起页 */
    fun openFromMine(path: String, from: Int? = null): Activity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The "from" extra is added only when given, so callers may leave it out.
        ARouter.getInstance().build(path).apply { if (from != null) withInt("from", from) }.navigation(host, LoginNavigationCallbackImpl())
        return host
    }

    /** 列表第 position 项（等它排好版） */
    fun item(list: RecyclerView, position: Int): View {
        // Waits until the row is laid out, then fetches its holder again to return the item view.
        TestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** 长按 from 项，拖过 to 项再松手 */
    fun drag(list: RecyclerView, from: View, to: View) {
        val looper = shadowOf(Looper.getMainLooper())
        val t = SystemClock.uptimeMillis()
        val x0 = from.left + from.width / 2f
        val y0 = from.top + from.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        // Holding 800 ms before any move turns the down event into a long press.
        looper.idleFor(Duration.ofMillis(800))
        for (i in 1..6) {
            // Steps 1 to 5 are moves and step 6 the release, each at i/5 × 1.2 of the gap: for 100
            // px the moves land at 24, 48, 72, 96 and 120 px and the release at 144 px, so the
            // finger overshoots the target.
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), if (i < 6) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP,
                x0 + (to.left - from.left) * i / 5f * 1.2f, y0 + (to.top - from.top) * i / 5f * 1.2f, 0))
            looper.idleFor(Duration.ofMillis(50))
        }
        // A final 500 ms lets the release be processed before the caller inspects the list.
        looper.idleFor(Duration.ofMillis(500))
    }

    fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // The up event is stamped 50 ms after the down at the same point; the looper is not
        // advanced.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}

/** 本机媒体库（宿主提供的 MediaStore）：测试放入的图片文件 */
class MediaProvider : ContentProvider() {
    companion object {
        val paths = mutableListOf<String>()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            // Only URIs whose path contains "images" get rows, each the path and 1000 minus its
            // index (1000, 999, 998 for three files); a MatrixCursor row must match the
            // projection's width, so the caller's projection needs two columns.
            if (uri.path!!.contains("images")) paths.forEachIndexed { i, p -> addRow(arrayOf<Any>(p, 1000L - i)) }
        }

    /**
     * The remaining members accept nothing: creation reports success, and insert, delete and
     * update change no data.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
