/*
 * Shows a calendar dialog that slides up from the bottom, lets the user pick a date range and
 * passes the chosen start and end Calendars to a listener. A caller builds it with newInstance,
 * which puts the initial range, an optional lower-bound day, a direction flag and a reference
 * timestamp into the arguments Bundle. onViewCreated reads these back, scrolls to the start month
 * and preselects the range. An intercept listener disables days from those arguments, and a month
 * listener greys the arrow icon at either end of the range. The submit button reads the calendar's
 * selection, notifies the listener and dismisses.
 */
package com.valdato.realtimebus.widget.pickcalendar

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.valdato.commonlib.ext.clickN
import com.valdato.commonlib.utils.DateUtils
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.ToastUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.extension.compareToTime
import com.valdato.realtimebus.extension.current

class PickRangeDateDialog : DialogFragment() {
    private var mWidthAndHeight: Array<Int> = arrayOf(2)
    private var mWindow: Window? = null
    /**
     * The range handed to the listener. The current day is only a default: these fields are
     * replaced from arguments in onViewCreated, then again when a range is completed and on
     * submit.
     */
    internal var startCalendar = Calendar().current()
    internal var endCalendar = Calendar().current()
    /**
     * When non-null, every day whose timeInMillis is not later than this one is intercepted,
     * whatever greaterTime says.
     */
    private var pickStartCalendar: Calendar? = null
    /**
     * Reference timestamp passed to compareToTime in the intercept listener. newInstance always
     * stores a long, so it is normally set after onViewCreated.
     */
    private var greaterTime: Long? = null

    /**
     * 横竖屏切换时 重新适配宽高
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-measures the cached window and reapplies full width so the dialog follows the new
        // screen width after rotation.
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so MyDialog takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        // Transparent window background so only the inflated layout's own background is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.layout_pickdate_range_dialog, null)
        return view
    }

    override fun onStart() {
        super.onStart()

        dialog?.setCanceledOnTouchOutside(true)
        // The dialog window exists by onStart, so it is cached here for onConfigurationChanged to
        // reuse.
        mWindow = dialog?.window
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        /**
         * 底部弹出下面两句
         */
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * @param startCalendar
     * @param endCalendar
     * @greaterThan true 大于 greaterTime   false 小于 greaterTime
     * @param greaterTime  时间戳  默认是当前时间
     */
    fun newInstance(startCalendar: Calendar?=Calendar().current(), endCalendar: Calendar?=Calendar().current(), greaterThan: Boolean = true, pickStartCalendar: Calendar? = null, greaterTime: Long? = null): PickRangeDateDialog {
        // Builds and returns a new dialog rather than configuring the receiver. These keys must
        // match the ones read in onViewCreated and in the intercept listener.
        val bundle = Bundle()
        bundle.putBoolean("greaterThan", greaterThan)
        bundle.putSerializable("startCalendar", startCalendar)
        bundle.putSerializable("endCalendar", endCalendar)
        bundle.putSerializable("pickStartCalendar", pickStartCalendar)
        // A null greaterTime becomes the time at which newInstance runs, not the time the dialog
        // opens.
        bundle.putLong("greaterTime", greaterTime ?: System.currentTimeMillis())
        val pickDateDialog = PickRangeDateDialog()
        pickDateDialog.arguments = bundle
        return pickDateDialog
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()
        val calendarView = view.findViewById<CalendarView>(R.id.cvDailyPlan)
        val tv_date_time = view.findViewById<TextView>(R.id.tvDateTime)
        val iv_right_arrow = view.findViewById<ImageView>(R.id.ivRightArrow)
        val iv_left_arrow = view.findViewById<ImageView>(R.id.ivLeftArrow)
        tv_date_time.text = "${calendarView?.curYear}年${DateUtils.fillZero(calendarView?.curMonth ?: 1)}月"

        //年份限制
        calendarView?.setRange(2020, 1, 1, DateUtils.getYear() + 1, DateUtils.getMonth(), DateUtils.getDay())
        //初始到当前月
        calendarView?.scrollToCalendar(DateUtils.getYear(), DateUtils.getMonth(), DateUtils.getDay())

        // Precondition: the arguments must hold non-null start and end calendars, because a plain
        // `as Calendar` cast throws on null or missing values.
        startCalendar = arguments?.getSerializable("startCalendar") as Calendar
        endCalendar = arguments?.getSerializable("endCalendar") as Calendar
        // A safe cast, so a missing or null entry leaves no lower bound.
        pickStartCalendar = arguments?.getSerializable("pickStartCalendar") as? Calendar
        greaterTime = arguments?.getLong("greaterTime") ?: System.currentTimeMillis()

        tv_date_time.text = "${startCalendar.year}年${DateUtils.fillZero(startCalendar.month)}月"
        calendarView?.scrollToCalendar(startCalendar.year, startCalendar.month, startCalendar.day)

        calendarView?.setSelectStartCalendar(startCalendar)
        calendarView?.setSelectEndCalendar(endCalendar)

        val ll_left = view.findViewById<View>(R.id.llLeft)
        ll_left.clickN {
            //点击向左的按钮 切换到上一个月
            calendarView?.scrollToPre()
        }

        val ll_right = view.findViewById<View>(R.id.llRight)
        ll_right.clickN {
            calendarView?.scrollToNext()
        }

        calendarView?.setOnMonthChangeListener { year, month ->
            tv_date_time.text = "${year}年${DateUtils.fillZero(month)}月"
            // The upper range end set above is the same month one year ahead. So with today in
            // month M of year Y, reaching month M of Y+1 greys the right arrow.
            if (year == DateUtils.getYear() + 1 && month == DateUtils.getMonth()) {
                iv_right_arrow.setImageResource(R.mipmap.icon_right_arrow_grey)
                iv_left_arrow.setImageResource(R.mipmap.icon_left_arrow_black)
            } else {
                // minRangeCalendar is the lower range end set through setRange, so at that month
                // the left arrow is greyed instead.
                if (year == calendarView?.minRangeCalendar?.year && month == calendarView?.minRangeCalendar?.month) {
                    iv_right_arrow.setImageResource(R.mipmap.icon_right_arrow_black)
                    iv_left_arrow.setImageResource(R.mipmap.icon_left_arrow_grey)
                } else {
                    iv_right_arrow.setImageResource(R.mipmap.icon_right_arrow_black)
                    iv_left_arrow.setImageResource(R.mipmap.icon_left_arrow_black)
                }
            }

        }

        calendarView?.setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
            override fun onCalendarIntercept(calendar: Calendar): Boolean {
                var intercept: Boolean
                // Returning true makes a day unselectable. With pickStartCalendar present, any day
                // not after it is blocked; a later day is blocked when compareToTime returns
                // false. Without it, only the compareToTime test applies, and greaterThan defaults
                // to true.
                return if (pickStartCalendar != null) {   //不晚于选定的起始时间 intercept = true ，否则按 compareToTime 判断
                    if (calendar.timeInMillis > pickStartCalendar!!.timeInMillis) {
                        intercept = !calendar.compareToTime(if (greaterTime != null && greaterTime ?: 0 > 0) greaterTime else System.currentTimeMillis(), arguments?.getBoolean("greaterThan")!!)
                    } else {
                        intercept = true
                    }
                    intercept
                } else {
                    intercept = !calendar.compareToTime(if (greaterTime != null && greaterTime ?: 0 > 0) greaterTime else System.currentTimeMillis(), arguments?.getBoolean("greaterThan") ?: true)
                    intercept
                }

            }

            override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
                LogUtils.e("${calendar}拦截不可点击")
            }
        })

        calendarView?.setOnCalendarRangeSelectListener(object : CalendarView.OnCalendarRangeSelectListener {
            override fun onCalendarSelectOutOfRange(calendar: Calendar?) {
            }

            override fun onSelectOutOfRange(calendar: Calendar?, isOutOfMinRange: Boolean) {

            }

            // Only the callback for the completed range copies values. If the selection is empty,
            // a toast asks for a range and the fields stay unchanged.
            override fun onCalendarRangeSelect(calendar: Calendar?, isEnd: Boolean) {
                val selectCalendars = calendarView.selectCalendarRange
                //结束选择才会回调
                if (isEnd) {
                    if (!selectCalendars.isEmpty()) {
                        startCalendar = selectCalendars.first()
                        endCalendar = selectCalendars.last()
                    } else {
                        ToastUtils.show(context, "请选择日期范围", Toast.LENGTH_SHORT)
                    }


                }
            }
        })

        val tv_sub = view.findViewById<View>(R.id.tvSub)
        tv_sub.clickN {
            // On submit, an empty range falls back to the single selected day for both ends. So a
            // lone tap gives a one-day range whose start and end are the same Calendar.
            val selectCalendars = calendarView.selectCalendarRange
            if (!selectCalendars.isEmpty()) {
                startCalendar = selectCalendars.first()
                endCalendar = selectCalendars.last()
            } else {
                startCalendar = calendarView.selectedCalendar
                endCalendar = calendarView.selectedCalendar
            }


            // The listener is optional; the dialog is dismissed whether or not one was set.
            mOnPickDateDlialogListener?.pickDate(startCalendar, endCalendar)
            dismiss()
        }

    }

    fun setOnPickDateDialogListener(l: OnPickDateDialogListener) {
        this.mOnPickDateDlialogListener = l
    }

    /**
     * Held only in this field and never written to arguments, so it must be set on the instance
     * that newInstance returned.
     */
    private var mOnPickDateDlialogListener: OnPickDateDialogListener? = null

    interface OnPickDateDialogListener {
        /**
         * Receives the final range; startCalendar and endCalendar are equal when a single day was
         * chosen.
         */
        fun pickDate(startCalendar: Calendar, endCalendar: Calendar)
    }
}
