/*
 * Shows a bottom-anchored calendar dialog that marks every date in a comma-separated "planDate"
 * argument. timeDetails parses that text into dates. onViewCreated limits the calendar to the span
 * between the first and last parsed dates, points the year and month header at the first date, and
 * tags each date with a scheme. The window is only reachable once the dialog is showing, so
 * onStart sizes, anchors and animates it and caches it in mWindow for onConfigurationChanged to
 * reuse.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.gyf.immersionbar.ImmersionBar
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valdato.commonlib.base.DateFormatEmum
import com.valdato.commonlib.ext.toString
import com.valdato.commonlib.ext.toDate
import com.valdato.commonlib.utils.DateUtils
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R

import java.util.Date

class PlanDialog : DialogFragment() {

    /**
     * Null until onStart runs; later uses go through safe calls, so a configuration change before
     * onStart leaves the window alone.
     */
    private var mWindow: Window? = null

    /**
     * Refreshed from DeviceUtils.getWidthAndHeight in onStart and after each configuration change.
     */
    var mWidthAndHeight : Array<Int> = arrayOf(2)

    /**
     * Builds one calendar cell whose year, month and day come straight from the split yyyy-MM-dd
     * text, so a month written 08 arrives here as 8.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = text
        return calendar
    }

    /**
     * Returns a new fragment and leaves the receiver untouched; a null planDate is stored as is,
     * and onViewCreated then skips all calendar setup.
     */
    fun newInstance(planDate: String?): PlanDialog {
        val arguments = Bundle()
        arguments.putSerializable("planDate", planDate)
        val fragment = PlanDialog()
        fragment.arguments = arguments
        return fragment
    }

    /**
     * Re-applies full width and content height so the dialog stays edge to edge after rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is built, so the theme takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // With a null parent the root's layout params are dropped, so the size comes only from
        // setLayout in onStart.
        return inflater.inflate(R.layout.layout_plan_dialog, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        mWindow = dialog?.window
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()
        // If nothing parses, the whole block is skipped and the calendar keeps its default state.
        val timeDetails = timeDetails(arguments?.getString("planDate"))
        if (timeDetails.isNotEmpty()) {
            // Starts on the current year and month, and is overwritten below once a range is set.
            requireView().findViewById<TextView>(R.id.tvYear).text =
                DateUtils.year.toString() + "年"
            requireView().findViewById<TextView>(R.id.tvMonth).text =
                DateUtils.fillZero(DateUtils.month) + "月"
            // Keeps the header in step with paging and resets both arrow icons on every month
            // change.
            requireView().findViewById<CalendarView>(R.id.calendarView)
                .setOnMonthChangeListener { year: Int, month: Int ->
                    requireView().findViewById<TextView>(R.id.tvYear).text = "$year" + "年"
                    requireView().findViewById<TextView>(R.id.tvMonth).text =
                        DateUtils.fillZero(month) + "月"
                    requireView().findViewById<ImageView>(R.id.ivLeft)
                        .setImageResource(R.mipmap.icon_date_left_arrow)
                    requireView().findViewById<ImageView>(R.id.ivRight)
                        .setImageResource(R.mipmap.icon_date_right_arrow)
                }
            val schemeDate = mutableMapOf<String, Calendar>()
            // Becomes a [year, month, day] list, or an empty list if formatting gives null.
            val proTimeStart =
                timeDetails.firstOrNull()?.toString(DateFormatEmum.YYYY_MM_DD)?.split(Regex("-"))
                    ?: arrayListOf()
            val proTimeEnd =
                timeDetails.lastOrNull()?.toString(DateFormatEmum.YYYY_MM_DD)?.split(Regex("-"))
                    ?: arrayListOf()
            // The bounds come from list order (first and last entries), not from the earliest and
            // latest dates.
            if (proTimeStart.isNotEmpty() && proTimeEnd.isNotEmpty()) {
                requireView().findViewById<CalendarView>(R.id.calendarView).setRange(
                    proTimeStart[0].toInt(),
                    proTimeStart[1].toInt(),
                    proTimeStart[2].toInt(),
                    proTimeEnd[0].toInt(),
                    proTimeEnd[1].toInt(),
                    proTimeEnd[2].toInt()
                )
                requireView().findViewById<TextView>(R.id.tvYear).text =
                    proTimeStart[0].toInt().toString() + "年"
                requireView().findViewById<TextView>(R.id.tvMonth).text =
                    DateUtils.fillZero(proTimeStart[1].toInt()) + "月"
            }
            // Keys are compact YYYYMMDD strings, so a date listed twice collapses into one mark.
            for (timeDeta in timeDetails) {
                val planTime = timeDeta.toString(DateFormatEmum.YYYY_MM_DD)?.split(Regex("-"))
                if (!planTime.isNullOrEmpty()) {
                    schemeDate[timeDeta.toString(DateFormatEmum.YYYYMMDD).toString()] =
                        getSchemeCalendar(
                            planTime[0].toInt(),
                            planTime[1].toInt(),
                            planTime[2].toInt(),
                            "假"
                        )
                }
            }
            requireView().findViewById<CalendarView>(R.id.calendarView).setSchemeDate(schemeDate)
        }
    }

    /**
     * Splits on commas and drops any piece that toDate cannot parse, so "a,b" with b invalid
     * yields one date. Pieces are not trimmed, and null or empty input gives an empty list.
     */
    fun timeDetails(planDate: String?): MutableList<Date> {
        if (planDate == null || planDate.isEmpty()) {
            return arrayListOf()
        }
        val time = arrayListOf<Date>()
        planDate.split(",").forEach { plan ->
            plan.toDate(DateFormatEmum.YYYY_MM_DD)?.let { time.add(it) }
        }
        return time.toMutableList()
    }


}
