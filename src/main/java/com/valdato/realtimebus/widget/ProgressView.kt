/*
 * Draws a filled bar whose width is the progress value and animates it with an ObjectAnimator
 * bound to that property, either from 0 up to the current progress or from it down to 0. The
 * target width comes from whatever progress holds when an animation starts, not from the view's
 * size.
 */
package com.valdato.realtimebus.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ProgressView : View {

    private lateinit var paint: Paint

    var duration: Long = 1000

    var animator: ObjectAnimator? = null
        private set

    /**
     * Setting this invalidates the view, so both direct assignment and animator frames redraw the
     * bar.
     */
    var progress: Float = 0.toFloat()
        set(value) {
            field = value
            invalidate()
        }

    var color = Color.parseColor("#f1f1f1")

    var radius = 0f

    private var mContext: Context? = null


    constructor(context: Context?) : super(context) {
        mContext = context
        initView()
    }


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mContext = context

        initView()
    }

    private fun initView() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)

        animator = ObjectAnimator()
        animator!!.target = this
        animator!!.setPropertyName("progress")
    }

    /**
     * Animates from 0 up to whatever progress holds now, so progress must be set first; with
     * progress 0 nothing visible happens. Ending a running animation first jumps it to its end
     * value, which then becomes the new target.
     */
    fun startAnim() {
        if (animator != null) {
            if (animator!!.isRunning) animator!!.end()
            animator!!.setFloatValues(0f, progress)
            animator!!.duration = duration
            animator!!.start()
        }
    }

    /**
     * Animates from the current progress down to 0 over duration, which is 1000 ms unless changed.
     */
    fun endAnim() {
        if (animator != null) {
            if (animator!!.isRunning) animator!!.end()
            animator!!.setFloatValues(progress, 0f)
            animator!!.duration = duration
            animator!!.start()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)


        paint.isAntiAlias = true
        paint.color = color
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 1f


        // Uses the laid-out height; radius defaults to 0, which gives square corners.
        val f = RectF(0f, 0f, progress, height.toFloat())
        canvas?.drawRoundRect(f, radius, radius, paint)


    }
}
