/*
 * Draws a filled rounded bar whose width follows progress, and animates it over the view's full
 * measured width: it grows from 0 when focus is gained and shrinks back to 0 when focus is lost.
 * Every constructor calls initView, which binds an ObjectAnimator to the progress property, so
 * each animation frame goes through the setter and redraws.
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

class LineProgressView : View {

    private var paint: Paint? = null

    var duration: Long = 250

    var animator: ObjectAnimator? = null
        private set

    /**
     * Width of the bar in pixels; the setter invalidates, so every change, including each animator
     * frame, triggers onDraw.
     */
    var progress: Float = 0.toFloat()
        set(value) {
            field = value
            invalidate()
        }

    var color = Color.parseColor("#66969696")

    var radius = 6f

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
        // ObjectAnimator looks up setProgress by this property name, so renaming progress would
        // stop the animation.
        animator!!.setPropertyName("progress")
        animator!!.target = this
    }

    /**
     * Ends any running animation before starting a new one. Both directions use the full measured
     * width, so the view must be laid out first or the target is 0.
     */
    fun startAnim() {
        progress = measuredWidth.toFloat()

        if (animator != null) {
            if (animator!!.isRunning) animator!!.end()
            animator!!.setFloatValues(0f, progress)
            animator!!.duration = duration
            animator!!.start()
        }
    }

    fun endAnim() {
        progress = measuredWidth.toFloat()

        if (animator != null) {
            if (animator!!.isRunning) animator!!.end()
            animator!!.setFloatValues(progress, 0f)
            animator!!.duration = duration
            animator!!.start()
        }
    }

    /**
     * true runs startAnim and false runs endAnim.
     */
    fun isHasFocus(focus: Boolean) {
        if (focus) {
            startAnim()
        } else {
            endAnim()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)


        paint?.isAntiAlias = true
        paint?.color = color
        paint?.style = Paint.Style.FILL
        paint?.strokeWidth = 1f


        // The bar runs from the left edge to progress at full measured height, with corners
        // rounded by radius.
        val f = RectF(0f, 0f, progress, measuredHeight.toFloat())
        paint?.let { canvas?.drawRoundRect(f, radius, radius, it) }

    }
}
