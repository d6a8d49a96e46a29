/*
 * Month view for the calendar library that marks days with a schedule using a filled circle
 * centred in the cell. onPreviewHook works out the circle radius from the cell size before
 * drawing. onDrawScheme then paints the circle with the library's scheme paint, and onDrawText
 * draws the day number on top. onDrawSelected draws nothing and returns true.
 */
package com.valdato.realtimebus.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

/**
 * 以圆形标记日程的月视图
 */

class CalendarMonthView(context: Context) : MonthView(context) {

    companion object {
        private fun dipToPx(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Rounds to the nearest pixel; for example, 5dp at density 3 gives 15 + 0.5 = 15.5,
            // which truncates to 15.
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    private val mSchemeBasicPaint = Paint()
    private var mRadius: Int = 0
    private val mPadding: Int
    private val mRadio: Float
    private val mSchemeBaseLine: Float
    private val mTextPaint = Paint()

    init {
        mTextPaint.textSize = dipToPx(context, 10f).toFloat()
        mTextPaint.color = Color.parseColor("#858a92")
        mTextPaint.isAntiAlias = true
        mTextPaint.isFakeBoldText = true
        mTextPaint.style = Paint.Style.FILL

        mSchemeBasicPaint.isAntiAlias = true
        mSchemeBasicPaint.style = Paint.Style.FILL
        mSchemeBasicPaint.textAlign = Paint.Align.CENTER
        mSchemeBasicPaint.isFakeBoldText = true
        mRadio = dipToPx(context, 5f).toFloat()
        mPadding = dipToPx(context, 4f)
        val metrics = mSchemeBasicPaint.fontMetrics
        // Baseline offset: the 5dp radius minus the font descent, plus half the full font height,
        // plus 1dp.
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(context, 1f)
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        // The circle is centred in the cell at (x + width/2, y + height/2).
        canvas.drawCircle((x + mItemWidth / 2).toFloat(), (y + mItemHeight / 2).toFloat(), mRadius.toFloat(), mSchemePaint)
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean): Boolean {
        return true
    }


    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        val cx = x + mItemWidth / 2
        val top = y
        if (hasScheme) {
            // Both branches draw at the same spot; only the paint changes, picking the scheme text
            // colour for marked days.
            canvas.drawText(calendar.day.toString(), cx.toFloat(), mTextBaseLine + top, mSchemeTextPaint)
        } else {
            canvas.drawText(calendar.day.toString(), cx.toFloat(), mTextBaseLine + top, mCurMonthTextPaint)
        }
    }

    override fun onPreviewHook() {
        // Integer division rounds first. For a 100x81 cell, min is 81, 81/4 = 20, 20*2 = 40, and
        // subtracting 4 gives a radius of 36.
        mRadius = Math.min(mItemWidth, mItemHeight) / 4 * 2
        mRadius -= 4
    }


}
