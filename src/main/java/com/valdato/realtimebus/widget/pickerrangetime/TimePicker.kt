/*
 * Builds and shows, in code, a dialog with an hour wheel and a minute wheel, limited to the range
 * set by setRangeStart and setRangeEnd. On confirm it reports the picked time as two-digit
 * strings. Setters only store values, and show reads them while building, so settings made after
 * show don't affect an open dialog. The minute wheel's bounds depend on the hour: updateMinutes
 * narrows them on the start and end hours and runs again on every hour change.
 */
package com.valdato.realtimebus.widget.pickerrangetime

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

/**
 * 时间选择器：时、分两个滚轮，限定在 rangeStart..rangeEnd 之内，"确定" 回调两位数的时和分
 */
class TimePicker(private val activity: Activity, private val mode: Int) {

    interface OnTimePickListener {
        fun onTimePicked(hour: String, minute: String)
    }

    private var startHour = 0
    private var startMinute = 0
    private var endHour = 23
    private var endMinute = 59
    /**
     * The initial selection; show clamps the hour into range, and updateMinutes clamps the minute.
     */
    private var selectedHour = 0
    private var selectedMinute = 0
    private var topLineVisible = true
    private var gravity = Gravity.CENTER
    private var useWeight = true
    private var submitTextSize = 16
    private var cancelTextSize = 16
    private var dividerColor = Color.parseColor("#EAEAEA")
    private var resetWhileWheel = true
    /**
     * Zero means no side padding around the wheels.
     */
    private var dividerRatio = 0f
    private var listener: OnTimePickListener? = null

    fun setSelectedItem(hour: Int, minute: Int) {
        selectedHour = hour
        selectedMinute = minute
    }

    fun setRangeStart(hour: Int, minute: Int) {
        startHour = hour
        startMinute = minute
    }

    fun setRangeEnd(hour: Int, minute: Int) {
        endHour = hour
        endMinute = minute
    }

    fun setTopLineVisible(visible: Boolean) { topLineVisible = visible }

    fun setGravity(gravity: Int) { this.gravity = gravity }

    fun setUseWeight(useWeight: Boolean) { this.useWeight = useWeight }

    fun setSubmitTextSize(size: Int) { submitTextSize = size }

    fun setCancelTextSize(size: Int) { cancelTextSize = size }

    fun setDividerColor(color: Int) { dividerColor = color }

    /** 换小时后分钟是否回到该小时允许的第一分钟 */
    fun setResetWhileWheel(reset: Boolean) { resetWhileWheel = reset }

    /** 分割线两端各留出宽度的比例 */
    fun setDividerRatio(ratio: Float) { dividerRatio = ratio }

    fun setOnTimePickListener(listener: OnTimePickListener) { this.listener = listener }

    /**
     * Pads single digits, so 7 becomes "07".
     */
    private fun twoDigits(value: Int) = if (value < 10) "0$value" else value.toString()

    /**
     * With a range of 08:30 to 17:45, hour 8 allows minutes 30..59, hour 17 allows 0..45, and
     * other hours allow 0..59.
     */
    private fun updateMinutes(hour: Int, minute: NumberPicker) {
        val old = minute.value
        minute.minValue = if (hour == startHour) startMinute else 0
        minute.maxValue = if (hour == endHour) endMinute else 59
        // With reset on, the minute jumps to the first allowed value. Otherwise the old minute is
        // pulled into the new bounds, so 50 on hour 17 becomes 45.
        minute.value = if (resetWhileWheel) minute.minValue else old.coerceIn(minute.minValue, minute.maxValue)
    }

    fun show() {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = activity.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.WHITE) }
        val bar = LinearLayout(activity)
        val cancel = button("取消", Color.parseColor("#666666"), cancelTextSize, pad)
        val ok = button("确定", Color.parseColor("#007EFD"), submitTextSize, pad)
        bar.addView(cancel)
        // A zero-width spacer with weight 1 pushes the two buttons to opposite ends.
        bar.addView(View(activity), LinearLayout.LayoutParams(0, 1, 1f))
        bar.addView(ok)
        root.addView(bar)
        if (topLineVisible) {
            // The divider is one dp thick, and at least 1px on low-density screens.
            root.addView(View(activity).apply { setBackgroundColor(dividerColor) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, density.toInt().coerceAtLeast(1)))
        }
        val hour = NumberPicker(activity)
        val minute = NumberPicker(activity)
        hour.setFormatter { twoDigits(it) }
        minute.setFormatter { twoDigits(it) }
        hour.minValue = startHour
        // An end hour before the start hour collapses the wheel to the start hour alone.
        hour.maxValue = endHour.coerceAtLeast(startHour)
        hour.value = selectedHour.coerceIn(hour.minValue, hour.maxValue)
        minute.minValue = 0
        minute.maxValue = 59
        minute.value = selectedMinute
        val reset = resetWhileWheel
        // Reset is switched off for the first updateMinutes only, so the initial minute survives
        // (clamped) instead of snapping to the range start; the setting is restored for later hour
        // changes.
        resetWhileWheel = false
        updateMinutes(hour.value, minute)
        resetWhileWheel = reset
        hour.setOnValueChangedListener { _, _, newValue -> updateMinutes(newValue, minute) }
        val wheels = LinearLayout(activity)
        // Half the ratio of the screen width goes on each side: a ratio of 0.2 on a 1080px screen
        // pads 108px per side.
        val margin = (activity.resources.displayMetrics.widthPixels * dividerRatio / 2).toInt()
        wheels.setPadding(margin, 0, margin, 0)
        // A lambda, so each wheel gets its own LayoutParams; with weight on, the two wheels split
        // the row equally.
        val params = { if (useWeight) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f) else LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        wheels.addView(hour, params())
        wheels.addView(minute, params())
        root.addView(wheels)
        cancel.setOnClickListener { dialog.dismiss() }
        ok.setOnClickListener {
            dialog.dismiss()
            // Dismisses, then reports hour 9 and minute 5 as "09" and "05".
            listener?.onTimePicked(twoDigits(hour.value), twoDigits(minute.value))
        }
        dialog.setContentView(root)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            // Gravity decides where the full-width dialog sits; it is centered by default.
            setGravity(gravity)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    private fun button(text: String, color: Int, size: Int, pad: Int) = TextView(activity).apply {
        this.text = text
        setTextColor(color)
        textSize = size.toFloat()
        setPadding(pad, pad, pad, pad)
    }
}
