/*
 * Sets the status bar to a solid colour darkened by alpha, or makes it transparent over content.
 * In the transparent modes, one black strip of status-bar height is added to the content view, and
 * its alpha sets the depth. The image-view variant also pads a given view down by that height.
 */
package com.valdato.commonlib.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/** 状态栏颜色与透明度 */
object StatusBarUtil {

    /** 透明状态栏下垫在内容顶部的半透明 View 的 id */
    @JvmField
    val FAKE_TRANSLUCENT_VIEW_ID = View.generateViewId()

    /** alpha 为 0..255 的遮罩深度 */
    @JvmStatic
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        // Both flag changes are needed for statusBarColor to take effect.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = mix(color, alpha)
    }

    @JvmStatic
    fun setTranslucentForCoordinatorLayout(activity: Activity, alpha: Int) = transparent(activity, alpha)

    @JvmStatic
    fun setTranslucentForImageView(activity: Activity, alpha: Int, needOffsetView: View?) {
        transparent(activity, alpha)
        // The height is added to the current top padding, so calling twice pads twice.
        needOffsetView?.let { it.setPadding(it.paddingLeft, it.paddingTop + statusBarHeight(activity), it.paddingRight, it.paddingBottom) }
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        // Only the light-status-bar bit is set or cleared; the other systemUiVisibility flags
        // stay.
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    private fun transparent(activity: Activity, alpha: Int) {
        // Replaces all systemUiVisibility flags, so a light status bar set earlier is lost; call
        // setLightStatusBar after this.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The id check keeps repeated calls from stacking strips, so a later call leaves the
        // existing strip's alpha unchanged.
        if (content.findViewById<View>(FAKE_TRANSLUCENT_VIEW_ID) == null) {
            content.addView(View(activity).apply {
                id = FAKE_TRANSLUCENT_VIEW_ID
                setBackgroundColor(Color.argb(alpha, 0, 0, 0))
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(activity))
            })
        }
    }

    private fun statusBarHeight(activity: Activity): Int {
        // Looks up the platform's status_bar_height dimension by name; if it is not found, the
        // result is 0, which leaves the strip and padding at zero height.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    private fun mix(color: Int, alpha: Int): Int {
        // Blends toward black: alpha 0 keeps the colour and 255 gives black. Example: red 200 with
        // alpha 51 gives factor 0.8 and red 160.
        val a = 1 - alpha / 255f
        return Color.rgb((Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt())
    }
}
