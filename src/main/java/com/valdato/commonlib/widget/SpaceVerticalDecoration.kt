/*
 * Reserves a gap of space pixels above every count-th item of a vertical list and paints that gap
 * in the given color. getItemOffsets and onDraw use the same position test, so the painted strip
 * covers exactly the reserved gap; changing one test without the other breaks that match.
 */
package com.valdato.commonlib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 竖直列表条目间的分割线，count 为每条线之间相隔的条目数 */
class SpaceVerticalDecoration(context: Context?, private val count: Int, private val space: Int, color: Int) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Position 0 never gets a gap, and a count below 1 counts as 1; with count 3, items 3, 6
        // and 9 get space above them.
        if (position > 0 && position % count.coerceAtLeast(1) == 0) outRect.top = space
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position > 0 && position % count.coerceAtLeast(1) == 0) {
                c.drawRect(parent.paddingLeft.toFloat(), (child.top - space).toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), child.top.toFloat(), paint)
            }
        }
    }
}
