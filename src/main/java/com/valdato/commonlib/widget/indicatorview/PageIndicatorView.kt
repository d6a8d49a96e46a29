/*
 * Draws a row of dots for a ViewPager's pages, with the current page in its own fixed color.
 * setViewPager copies the page count and current item and adds a listener that refreshes both on
 * page selection and redraws; nothing else updates the count. onMeasure asks for count × 4 ×
 * radius in width and a diameter plus 2 px in height.
 */
package com.valdato.commonlib.widget.indicatorview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** ViewPager 的圆点指示器 */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radiusPx = dp(3)
    private var count = 0
    private var selected = 0

    fun setRadius(radiusDp: Int) {
        radiusPx = dp(radiusDp)
        requestLayout()
    }

    fun setViewPager(pager: ViewPager) {
        count = pager.adapter?.count ?: 0
        selected = pager.currentItem
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                count = pager.adapter?.count ?: 0
                selected = position
                invalidate()
            }
        })
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize((count * 4 * radiusPx).toInt(), widthMeasureSpec), resolveSize((2 * radiusPx).toInt() + 2, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // Centers the row, giving each dot a cell four radii wide: width 300, radius 6 and 5 dots
        // give a 120 px row from 90, with centers at 102, 126 and so on every 24.
        val start = (width - count * 4 * radiusPx) / 2 + 2 * radiusPx
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.parseColor("#1E88E5") else Color.parseColor("#CCCCCC")
            canvas.drawCircle(start + i * 4 * radiusPx, height / 2f, radiusPx, paint)
        }
    }

    private fun dp(v: Int) = v * resources.displayMetrics.density
}
