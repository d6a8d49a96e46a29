/*
 * Drives the app from its launcher activity to the home screen inside one Robolectric test. Each
 * step waits in next for the following activity start and builds that activity from the recorded
 * Intent. It then calls show, which lays out and draws the decor view at screen size, saves a
 * numbered PNG and prints the visible texts.
 */
package com.valdato.realtimebus

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * README 的启动命令：后端替代服务器启动后，在 Robolectric 中从清单的启动页运行 App，
 * 像用户一样走过协议、开屏广告、引导页到首页，每屏存一张 PNG 到 target/ 并打印屏上文字。
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * The servers start once for the class, before any activity reads the server address.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    private var shot = 0

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val start = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // Handled only when a dialog was shown; clicking submit accepts it.
        ShadowDialog.getLatestDialog()?.let { dialog ->
            show("agreement", dialog.window!!.decorView)
            dialog.findViewById<View>(R.id.submit).performClick()
        }
        // Waits until the background image is loaded or the splash screen ends without one; the ad
        // screen is captured only in the first case.
        TestSupport.waitUntil { start.findViewById<ImageView>(R.id.iv_bg).drawable != null || start.isFinishing }
        if (!start.isFinishing) show("ad", start.window.decorView)
        val guide = next(start)
        show("guide", guide.window.decorView)
        val pager = guide.findViewById<ViewPager>(R.id.viewGuidePager)
        pager.currentItem = 1
        TestSupport.waitUntil { pager.getChildAt(1) != null }
        pager.getChildAt(1).performClick()
        val home = next(guide)
        show("home", home.window.decorView)
    }

    private fun next(from: Activity): Activity {
        var intent: android.content.Intent? = null
        // Starts made through the application context are recorded on the application, so both
        // places are checked, and the Intent found is kept in intent.
        TestSupport.waitUntil(30000) { (shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity)?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** 按屏幕大小排版并绘制，存 PNG，打印可见文字 */
    private fun show(name: String, view: View) {
        val dm = view.resources.displayMetrics
        // Exact screen-size specs give the PNG the screen's size, whatever layout the view had
        // before.
        view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // ++shot numbers the files from 1 in the order they are taken, e.g.
        // target/screen-1-agreement.png, relative to the working directory.
        val file = File("target/screen-${++shot}-$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${file.path}")
        texts(view).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden subtrees are skipped, blank texts are dropped and children are read in order;
        // EditTexts and buttons are TextViews, so their text is included.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
