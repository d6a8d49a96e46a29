/*
 * Keeps a bitmap and one matrix that maps bitmap pixels to view coordinates, with a square frame
 * in the middle of the view. Size changes and new bitmaps reset the matrix so the image covers the
 * frame. Drags and pinches edit the matrix, and fit() then pulls it back to covering the frame.
 * clip() inverts the matrix to find the bitmap pixels under the frame.
 */
package com.valdato.realtimebus.widget.cropimage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** 正方形裁剪框：图片可单指拖动、双指缩放，始终铺满裁剪框；clip() 取出框内的图 */
class ClipImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private val matrix = Matrix()
    private val frame = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.WHITE; strokeWidth = 3f }
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    /**
     * The last touch position, used to turn moves into drag deltas.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            matrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            fit()
            return true
        }
    })

    fun setImageBitmap(bm: Bitmap?) {
        bitmap = bm
        reset()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Example: a 1080×1920 view gives an 864-pixel frame from (108, 528) to (972, 1392).
        val side = min(w, h) * 0.8f
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        reset()
    }

    /** 图片按最短边铺满裁剪框并居中 */
    private fun reset() {
        val bm = bitmap ?: return
        if (frame.isEmpty) return
        // The larger ratio makes the image cover the frame: a 1600×1200 bitmap in an 864 frame
        // scales by 0.72 to 1152×864.
        val s = max(frame.width() / bm.width, frame.height() / bm.height)
        matrix.setScale(s, s)
        matrix.postTranslate(frame.centerX() - bm.width * s / 2, frame.centerY() - bm.height * s / 2)
        invalidate()
    }

    /** 缩放不小于铺满裁剪框，平移不让裁剪框露出空白 */
    private fun fit() {
        val bm = bitmap ?: return
        val r = RectF(0f, 0f, bm.width.toFloat(), bm.height.toFloat()).also { matrix.mapRect(it) }
        val minScale = max(frame.width() / r.width(), frame.height() / r.height())
        // A value above 1 means the image has shrunk below the frame on some side.
        if (minScale > 1f) {
            matrix.postScale(minScale, minScale, frame.centerX(), frame.centerY())
            r.set(0f, 0f, bm.width.toFloat(), bm.height.toFloat())
            matrix.mapRect(r)
        }
        // Once the image is at least as large as the frame, at most one side per axis can leave a
        // gap, so one shift per axis closes it.
        val dx = if (r.left > frame.left) frame.left - r.left else if (r.right < frame.right) frame.right - r.right else 0f
        val dy = if (r.top > frame.top) frame.top - r.top else if (r.bottom < frame.bottom) frame.bottom - r.bottom else 0f
        matrix.postTranslate(dx, dy)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; lastY = event.y }
            // When a finger lifts, tracking moves to a remaining finger so the next drag does not
            // jump.
            MotionEvent.ACTION_POINTER_UP -> { val i = if (event.actionIndex == 0) 1 else 0; lastX = event.getX(i); lastY = event.getY(i) }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaler.isInProgress) {
                matrix.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                fit()
            }
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, matrix, paint) }
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // Opposite directions make the frame a hole under the default winding fill, so only
            // the area outside the frame is shaded.
            addRect(frame, Path.Direction.CCW)
        }
        canvas.drawPath(outside, shade)
        canvas.drawRect(frame, border)
    }

    /** 裁剪框内的图，边长不超过 size */
    fun clip(size: Int): Bitmap? {
        val bm = bitmap ?: return null
        val inverse = Matrix().also { matrix.invert(it) }
        val src = RectF(frame).also { inverse.mapRect(it) }
        // Example: a 600-pixel source with size 480 gives 480, and a 300-pixel source stays 300.
        // The floor of 1 keeps createBitmap from getting a zero size.
        val side = min(size, src.width().roundToInt()).coerceAtLeast(1)
        val out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val m = Matrix().apply { setRectToRect(src, RectF(0f, 0f, side.toFloat(), side.toFloat()), Matrix.ScaleToFit.FILL) }
        Canvas(out).drawBitmap(bm, m, paint)
        return out
    }
}
