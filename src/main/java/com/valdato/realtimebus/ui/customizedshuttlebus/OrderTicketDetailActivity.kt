/*
 * Shows one booked shuttle-ticket order. initView sets up the header, the calendar header, a
 * horizontal site list, a passenger list and an up/down direction toggle. It then asks the
 * presenter for the order, but only when orderId was supplied. The presenter answers through
 * ticketOrderDetail, which stamps the route-supplied departure and return times onto the model and
 * caches it in ticketCacheModel. It then fills the text fields and both adapters and marks each
 * ride date on the calendar. The toggle reads only that cached model, so before the answer arrives
 * it hands null lists to the site adapter.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lihang.ShadowLayout
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.base.DateFormatEmum
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.invisible
import com.valdato.commonlib.ext.toString
import com.valdato.commonlib.utils.DateUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TicketOrderDetailModel
import kotlin.jvm.JvmField

/**
 * @title 订票详情
 */
@Route(path = "/user/OrderTicketDetailActivity")
class OrderTicketDetailActivity : BaseActivity<OrderTicketDetailContract.View, OrderTicketDetailContract.Presenter>(), OrderTicketDetailContract.View {
    /**
     * Filled from the intent extra of the same key by the inject method of the Autowired class; if
     * no such extra is given, it stays null and initView sends no request.
     */
    @JvmField
    @Autowired(name = "orderId")
    var orderId:String?=null
    @JvmField
    @Autowired(name = "departureTime")
    var departureTime:String?=null
    @JvmField
    @Autowired(name = "returnTime")
    var returnTime:String?=null

    /**
     * Set to 1 while the up-direction sites are shown and 2 while the down ones are shown. It
     * starts at 1, matching the up list that ticketOrderDetail loads.
     */
    private var isUpDown=1
    /**
     * Holds the last model passed to ticketOrderDetail so the direction toggle can swap lists
     * later; it is null until the presenter answers.
     */
    private var ticketCacheModel: TicketOrderDetailModel?=null
    override fun getStatusBar()=0

    override fun getContentLayoutId()=R.layout.activity_order_ticket_detail

    override var mPresenter: OrderTicketDetailContract.Presenter=OrderTicketDetailPresenter()
    private var ticketPrice:String?=null

    private val lineSiteAdapter by lazy { LineSiteAdapter(ArrayList()) }
    /**
     * Because this is lazy, it reads ticketPrice when initView first touches the adapter, while
     * the field is still null; ticketOrderDetail therefore sets the adapter's own ticketPrice
     * instead.
     */
    private val orderPassengerAdapter by lazy { OrderPassengerAdapter(ArrayList(),ticketPrice) }

    /**
     * Builds a calendar day carrying scheme text, which the CalendarView uses to mark that day; it
     * is called once per ride date with the text "假".
     */
    private fun getSchemeCalendar(
            year: Int,
            month: Int,
            day: Int,
            text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = text
        return calendar
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text="订单详情"
        findViewById<TextView>(R.id.tv_rightbutton).gone()

        findViewById<TextView>(R.id.tvYear).text = DateUtils.getYear().toString()+"年"
        findViewById<TextView>(R.id.tvMonth).text = DateUtils.fillZero(DateUtils.getMonth())+"月"
        // Keeps the year and month header in step when the user pages the calendar, and resets
        // both arrow images.
        findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener { year, month ->
            findViewById<TextView>(R.id.tvYear).text = year.toString()+"年"
            findViewById<TextView>(R.id.tvMonth).text = DateUtils.fillZero(month)+"月"
            findViewById<ImageView>(R.id.ivLeft).setImageResource(R.mipmap.icon_date_left_arrow)
            findViewById<ImageView>(R.id.ivRight).setImageResource(R.mipmap.icon_date_right_arrow)
        }


        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvLine).layoutManager = manager
        findViewById<RecyclerView>(R.id.rvLine).adapter = lineSiteAdapter


        findViewById<RecyclerView>(R.id.rvPassenger).adapter = orderPassengerAdapter
        // Tapping a passenger's code opens the ride-code screen, passing the whole passenger list
        // plus the tapped index so that screen can start on that passenger.
        orderPassengerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = orderPassengerAdapter.getItem(position)
            when(view.id){
                R.id.passengerCode->{
                    ARouter.getInstance().build("/user/RideCodeActivity")
                            .withObject("passengerList", orderPassengerAdapter.data)
                            .withInt("selectedPosition", position)
                            .navigation()
                }
            }
        }

        // Each click flips between the down and up site lists and updates the start and end labels
        // from the first and last site of the list now shown.
        findViewById<ShadowLayout>(R.id.switchUpDown).clickRepeatN {
            if(isUpDown==1){
                lineSiteAdapter.setNewData(ticketCacheModel?.downScheduleSiteClockInformations)
                isUpDown=2
                findViewById<TextView>(R.id.startSite).text=String.emptyValue(ticketCacheModel?.downScheduleSiteClockInformations?.firstOrNull()?.siteName)
                findViewById<TextView>(R.id.endSite).text=String.emptyValue(ticketCacheModel?.downScheduleSiteClockInformations?.lastOrNull()?.siteName)
            }else{
                lineSiteAdapter.setNewData(ticketCacheModel?.upScheduleSiteClockInformations)
                isUpDown=1
                findViewById<TextView>(R.id.startSite).text=String.emptyValue(ticketCacheModel?.upScheduleSiteClockInformations?.firstOrNull()?.siteName)
                findViewById<TextView>(R.id.endSite).text=String.emptyValue(ticketCacheModel?.upScheduleSiteClockInformations?.lastOrNull()?.siteName)
            }
        }

        orderId?.let { mPresenter.ticketOrderDetail(it) }

    }

    @SuppressLint("SetTextI18n")
    override fun ticketOrderDetail(ticketModel: TicketOrderDetailModel?) {
        // The intent values overwrite whatever the server returned, so the times displayed always
        // come from the launching screen, even when they are null.
        ticketModel?.departureTime=departureTime
        ticketModel?.returnTime=returnTime
        ticketCacheModel=ticketModel
        findViewById<TextView>(R.id.orderNo).text=String.emptyValue(ticketModel?.orderNo)
        findViewById<TextView>(R.id.orderStatus).text=String.emptyValue(ticketModel?.orderStatusName)
        // Status "0" is shown green and "1" blue; "2" and every other value share the same
        // translucent black.
        findViewById<TextView>(R.id.orderStatus).setTextColor(
            when(ticketModel?.orderStatus){
                "0"->Color.parseColor("#FF00AC6B")
                "1"->Color.parseColor("#FF007EFF")
                "2"->Color.parseColor("#A6000000")
                else->Color.parseColor("#A6000000")
            })
        findViewById<TextView>(R.id.scheduleName).text=String.emptyValue(ticketModel?.scheduleName)
        findViewById<TextView>(R.id.ticketType).text=String.emptyValue(ticketModel?.ticketTypeName)

        // Ticket type "2" shows only the outbound time, while any other type also shows the return
        // time; the same check hides the direction switch at the end.
        if(ticketModel?.ticketType=="2"){
            findViewById<TextView>(R.id.tvDepartureTime).text="去程："+String.emptyValue(ticketModel?.departureTime)
        }else{
            findViewById<TextView>(R.id.tvDepartureTime).text="去程："+String.emptyValue(ticketModel?.departureTime)+" 返程："+String.emptyValue(ticketModel?.returnTime)
        }

        findViewById<TextView>(R.id.startSiteName).text=String.emptyValue(ticketModel?.upScheduleSiteClockInformations?.firstOrNull()?.siteName)
        findViewById<TextView>(R.id.endSiteName).text=String.emptyValue(ticketModel?.upScheduleSiteClockInformations?.lastOrNull()?.siteName)

        // The day count is the size of timeDetails, not the span from start to end. For example,
        // five entries give " 共5天", and a null list gives 0.
        findViewById<TextView>(R.id.indate).text=String.emptyValue(ticketModel?.startTime)+'至'+String.emptyValue(ticketModel?.endTime)+" 共${ticketModel?.timeDetails?.size ?: 0}天"

        findViewById<TextView>(R.id.startSite).text=String.emptyValue(ticketModel?.upScheduleSiteClockInformations?.firstOrNull()?.siteName)
        findViewById<TextView>(R.id.endSite).text=String.emptyValue(ticketModel?.upScheduleSiteClockInformations?.lastOrNull()?.siteName)

        findViewById<TextView>(R.id.creatTime).text=String.emptyValue(ticketModel?.creatTime)
        findViewById<TextView>(R.id.payOrderNo).text=String.emptyValue(ticketModel?.orderNo)
        findViewById<TextView>(R.id.payMethod).text=String.emptyValue(ticketModel?.payMethodName)
        findViewById<TextView>(R.id.payTime).text=String.emptyValue(ticketModel?.payTime)
        findViewById<TextView>(R.id.tradeNo).text=String.emptyValue(ticketModel?.tradeNo)

        orderPassengerAdapter.ticketPrice = String.emptyValue(ticketModel?.ticketPrice)
        orderPassengerAdapter.setNewData(ticketModel?.orderPassengerList?: ArrayList())
        lineSiteAdapter.setNewData(ticketModel?.upScheduleSiteClockInformations?: ArrayList())


        //时间段里面
        val map: MutableMap<String, Calendar> = LinkedHashMap()
        // The calendar range comes from the first and last timeDetails entries in list order. Each
        // entry is formatted as year-month-day and split on "-" into three numbers, which also
        // move the header to the first entry's year and month.
        val startList = ticketModel?.timeDetails?.firstOrNull()?.toString(DateFormatEmum.YYYY_MM_DD)?.split("-".toRegex()) ?: ArrayList()
        val endList = ticketModel?.timeDetails?.lastOrNull()?.toString(DateFormatEmum.YYYY_MM_DD)?.split("-".toRegex()) ?: ArrayList()
        if(startList.isNotEmpty() && endList.isNotEmpty()){
            findViewById<CalendarView>(R.id.calendarView).setRange(startList[0].toInt(),startList[1].toInt(),startList[2].toInt(),
                endList[0].toInt(),endList[1].toInt(),endList[2].toInt())
            findViewById<TextView>(R.id.tvYear).text = startList[0].toInt().toString()+"年"
            findViewById<TextView>(R.id.tvMonth).text = DateUtils.fillZero(startList[1].toInt())+"月"
        }

        // Each ride date is keyed by its YYYYMMDD text, so two entries for the same day collapse
        // into a single marked day.
        ticketModel?.timeDetails?.forEach { date ->
            val strings = date.toString(DateFormatEmum.YYYY_MM_DD)?.split("-".toRegex())
            if(strings!=null && strings.isNotEmpty()){
                map[date.toString(DateFormatEmum.YYYYMMDD).toString()] =
                    getSchemeCalendar(strings[0].toInt(),strings[1].toInt(),strings[2].toInt(),
                        "假")
            }

        }
        findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)

        // invisible rather than gone keeps the switch's layout space while making it unusable for
        // single-direction tickets.
        if(ticketModel?.ticketType=="2"){
            findViewById<ShadowLayout>(R.id.switchUpDown).invisible()
        }

    }

}
