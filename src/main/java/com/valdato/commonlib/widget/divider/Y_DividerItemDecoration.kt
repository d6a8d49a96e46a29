/*
 * Base item decoration whose subclass returns a Y_Divider per adapter position. getItemOffsets
 * reserves each side's line width, converted from dp to whole pixels, outside the item, and onDraw
 * paints each line inside that same strip, shortened by its padding. A null divider means no
 * offsets and no drawing for that item.
 */
package com.valdato.commonlib.widget.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 按 getDivider 给出的四边线为每个条目留白并绘制 */
abstract class Y_DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint()

    abstract fun getDivider(itemPosition: Int): Y_Divider?

    private fun px(line: Y_SideLine?) = if (line != null && line.isHave) (line.widthDp * density).toInt() else 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = getDivider(parent.getChildAdapterPosition(view)) ?: return
        outRect.set(px(d.left), px(d.top), px(d.right), px(d.bottom))
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            val d = getDivider(parent.getChildAdapterPosition(v)) ?: continue
            draw(c, d.left, v.left - px(d.left), v.top, v.left, v.bottom, true)
            draw(c, d.top, v.left, v.top - px(d.top), v.right, v.top, false)
            draw(c, d.right, v.right, v.top, v.right + px(d.right), v.bottom, true)
            draw(c, d.bottom, v.left, v.bottom, v.right, v.bottom + px(d.bottom), false)
        }
    }

    private fun draw(c: Canvas, line: Y_SideLine?, l: Int, t: Int, r: Int, b: Int, vertical: Boolean) {
        if (line == null || !line.isHave) return
        paint.color = line.color
        // Padding becomes pixels as dp times density; vertical lines lose it at top and bottom,
        // horizontal ones at left and right. At density 2, a left line of 1 dp with 5 dp start
        // padding is 2 px wide and starts 10 px below the item's top.
        val s = line.startPaddingDp * density
        val e = line.endPaddingDp * density
        if (vertical) c.drawRect(l.toFloat(), t + s, r.toFloat(), b - e, paint)
        else c.drawRect(l + s, t.toFloat(), r - e, b.toFloat(), paint)
    }
}
