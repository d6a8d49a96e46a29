/*
 * Shows one schedule's detail: initView sets up the header, month labels and a horizontal stop
 * list, then asks the presenter for the detail by scheduleId. The presenter answers through
 * scheduleDetail, which stores the PlanModel, fills the texts, sets the calendar range, marks the
 * ride dates and styles the buy or apply button by lineType. The up/down switch and the button
 * only read that stored model, so before the first answer they work on null. A successful
 * recruitApplication leads to recruitApplicationResult, which reloads the detail so the button
 * shows its new state.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.haibin.calendarview.Calendar
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.base.DateFormatEmum
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.emptyLineValue
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.formatDoubleDigit
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.invisible
import com.valdato.commonlib.ext.toString
import com.valdato.commonlib.ext.visible
import com.valdato.commonlib.utils.DateUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PlanModel

import kotlinx.android.synthetic.main.activity_parking_plan.*

import java.util.ArrayList
import java.util.LinkedHashMap

@Route(path = "/user/ParkingPlanActivity")
class ParkingPlanActivity : BaseActivity<ParkingPlanContract.View, ParkingPlanContract.Presenter>(), ParkingPlanContract.View {

    /**
     * Filled from the intent extras by the router injector; if it stays null, no detail is ever
     * requested.
     */
    @JvmField
    @Autowired(name = "scheduleId")
    var scheduleId: String? = null

    /**
     * Any value other than 2, including null, shows the calendar block; 2 hides it.
     */
    @JvmField
    @Autowired(name = "type")
    var type: Int? = 1

    /**
     * 1 means the up list is shown and 2 the down list; the switch flips it and every new detail
     * resets it to 1.
     */
    private var isUpDown = 1

    /**
     * Null until the presenter's first answer, so taps before then pass nulls to the adapter and
     * labels.
     */
    private var scheduleDetail: PlanModel? = null

    /**
     * Builds one marked day for the calendar's scheme map from the three numeric fields of a
     * year-month-day string.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = text
        return calendar
    }

    private val lineSiteAdapter by lazy {
        LineSiteAdapter(ArrayList())
    }

    override fun getContentLayoutId(): Int = R.layout.activity_parking_plan

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "详情"
        tv_rightbutton.gone()
        // These labels show the current month only until a detail moves them to the first ride
        // date.
        tvYear.text = "${DateUtils.getYear()}年"
        tvMonth.text = "${DateUtils.fillZero(DateUtils.getMonth())}月"
        // Keeps the labels in step when the user pages the calendar to another month.
        calendarView.setOnMonthChangeListener { year, month ->
            tvYear.text = "${year}年"
            tvMonth.text = "${DateUtils.fillZero(month)}月"
            ivLeft.setImageResource(R.mipmap.icon_date_left_arrow)
            ivRight.setImageResource(R.mipmap.icon_date_right_arrow)
        }

        val liner = LinearLayoutManager(this)
        liner.orientation = LinearLayoutManager.HORIZONTAL
        rvLine.layoutManager = liner
        rvLine.adapter = lineSiteAdapter
        // Local copy so the null check holds for the call below.
        val id = scheduleId
        if (id != null) {
            mPresenter.getOneDetail(id)
        }

        // From 1 it shows the down list and sets 2, otherwise the up list and 1; the end labels
        // then take the first and last site names of the same list.
        switchUpDown.clickRepeatN {
            isUpDown = if (isUpDown == 1) {
                lineSiteAdapter.setNewData(scheduleDetail?.downScheduleSiteClockInformations)
                2
            } else {
                lineSiteAdapter.setNewData(scheduleDetail?.upScheduleSiteClockInformations)
                1
            }
            if (isUpDown == 1) {
                startSite.text = String.emptyValue(scheduleDetail?.upScheduleSiteClockInformations?.firstOrNull()?.siteName)
                endSite.text = String.emptyValue(scheduleDetail?.upScheduleSiteClockInformations?.lastOrNull()?.siteName)
            } else {
                startSite.text = String.emptyValue(scheduleDetail?.downScheduleSiteClockInformations?.firstOrNull()?.siteName)
                endSite.text = String.emptyValue(scheduleDetail?.downScheduleSiteClockInformations?.lastOrNull()?.siteName)
            }
        }

        // For lineType "1", the order screen opens only when isHasTicket is "1"; for other types,
        // an application is sent only when isApplication is exactly false, so null does nothing.
        tvBuyTicket.clickRepeatN {
            if (scheduleDetail?.lineType == "1") {
                if (scheduleDetail?.isHasTicket == "1") {
                    startActivity(
                            Intent(this@ParkingPlanActivity, ConfirmOrderActivity::class.java)
                                    .putExtra("scheduleId", scheduleDetail?.scheduleId)
                    )
                }
            } else {
                if (scheduleDetail?.isApplication == false) {
                    scheduleDetail?.scheduleId?.let {
                        mPresenter.recruitApplication(it)
                    }
                }
            }

        }
    }

    /**
     * Reloads with the activity's own scheduleId, not the model's, and a failed result leaves the
     * screen unchanged.
     */
    override fun recruitApplicationResult(result: Boolean) {
        if (result) {
            scheduleId?.let {
                mPresenter.getOneDetail(it)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun scheduleDetail(scheduleDetail: PlanModel?) {
        this.scheduleDetail = scheduleDetail
        scheduleName.text = String.emptyLineValue(scheduleDetail?.scheduleName)
        txt.text = String.emptyValue(scheduleDetail?.ticketTypeName)

        startEndTime.text =
                "乘车日期：${String.emptyLineValue(scheduleDetail?.startTime)} 至 ${String.emptyLineValue(scheduleDetail?.endTime)}  共${scheduleDetail?.timeDetails?.size}天"
        // A fresh detail always shows the up list and up labels, and isUpDown is reset to match.
        isUpDown = 1
        lineSiteAdapter.setNewData(scheduleDetail?.upScheduleSiteClockInformations)
        startSite.text = String.emptyValue(scheduleDetail?.upScheduleSiteClockInformations?.firstOrNull()?.siteName)
        endSite.text = String.emptyValue(scheduleDetail?.upScheduleSiteClockInformations?.lastOrNull()?.siteName)
        tvOrderMoney.text = String.emptyValue(scheduleDetail?.ticketPrice?.formatDoubleDigit())
        val map = LinkedHashMap<String, Calendar>()
        // First and last entries of timeDetails, split on "-" into year, month and day, give the
        // calendar range; an empty or null list yields empty lists and skips the range.
        var firstSplit = scheduleDetail?.timeDetails?.firstOrNull()?.toString(DateFormatEmum.YYYY_MM_DD)?.split("-".toRegex()) ?: ArrayList()
        var lastSplit = scheduleDetail?.timeDetails?.lastOrNull()?.toString(DateFormatEmum.YYYY_MM_DD)?.split("-".toRegex()) ?: ArrayList()
        if (firstSplit.isNotEmpty() && lastSplit.isNotEmpty()) {
            calendarView.setRange(firstSplit[0].toInt(), firstSplit[1].toInt(), firstSplit[2].toInt(),
                    lastSplit[0].toInt(), lastSplit[1].toInt(), lastSplit[2].toInt())
            tvYear.text = "${firstSplit[0].toInt()}年"
            tvMonth.text = "${DateUtils.fillZero(firstSplit[1].toInt())}月"
        }

        if (scheduleDetail?.lineType == "1") {
            // invisible rather than gone, so the layout keeps its place for other line types.
            orderMoney.visible()
        } else {
            orderMoney.invisible()
        }

        if (scheduleDetail?.lineType == "1") {
            // The button is marked selected when isHasTicket is "0".
            tvBuyTicket.isSelected = scheduleDetail?.isHasTicket == "0"
        } else {
            if (scheduleDetail?.isApplication == true) {
                tvBuyTicketTip.text = "已报名"
                tvBuyTicket.setLayoutBackground(Color.parseColor("#FFACD7FF"))
            } else {
                tvBuyTicketTip.text = "我也需要"
                tvBuyTicket.setLayoutBackground(Color.parseColor("#007EFF"))
            }
        }

        // Mark every ride date on the calendar
        scheduleDetail?.timeDetails?.forEach {
            val split = it.toString(DateFormatEmum.YYYY_MM_DD)?.split("-".toRegex())
            if (split != null && split.isNotEmpty()) {
                // Keyed by the compact date form, so a repeated date overwrites its earlier entry.
                map["${it.toString(DateFormatEmum.YYYYMMDD)}"] = getSchemeCalendar(split[0].toInt(), split[1].toInt(), split[2].toInt(), "假")
            }
        }
        calendarView.setSchemeDate(map)

        if (type != 2) {
            llDateCalendar.visible()
        } else {
            llDateCalendar.gone()
        }

        // Nothing here makes the switch visible again, so once hidden it stays hidden for this
        // activity.
        if (scheduleDetail?.ticketType == "2") {
            switchUpDown.invisible()
        }
    }

    override var mPresenter: ParkingPlanContract.Presenter = ParkingPlanPresenter()

    override fun getStatusBar(): Int = 0

}
