/*
 * Turns the steps of a transfer plan into list rows. Each step's transitType picks the row layout:
 * type 2 uses the bus layout, and types 1, 3 and 4 share the walk layout. Only types 1 and 2 get
 * data bound in convert. A walk row shows its formatted time and distance and can start
 * RouteNaviActivity. A bus row turns the step's alternative lines into BusLineItem objects and
 * shows them in a nested horizontal list. Picking another line rebinds the row's stations, time,
 * direction and expandable stop list, and the chosen item is kept as the llBusLine tag for the
 * registered listener.
 */
package com.valdato.realtimebus.ui.transfermap

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.navi.model.NaviLatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.BusLineItem
import com.valdato.realtimebus.entity.SchemeBusStep
import com.valdato.realtimebus.ui.nearsite.RouteNaviActivity
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * The step list is passed straight to BaseQuickAdapter, which owns it from then on.
 */
class BusLineInfoDeatilsAdapter(data: MutableList<SchemeBusStep>?) : BaseQuickAdapter<SchemeBusStep, BaseViewHolder>(data) {

    /**
     * Hands the bus line chosen in a bus row back to the host when that row's llBusLine area is
     * tapped.
     */
    interface OnBusLineInfoDeatilsListener{
        fun onBusLineInfoBack(mBusLineItem: BusLineItem?)
    }

    /**
     * Stays null until setOnBusLineInfoDeatilsListener is called, and llBusLine taps do nothing
     * while it is null.
     */
    private var mOnBusLineInfoDeatilsListener : OnBusLineInfoDeatilsListener? = null

    init {
        // A row's view type is the step's own transitType, so it must match one of the ids
        // registered below.
        multiTypeDelegate = object : MultiTypeDelegate<SchemeBusStep>() {
            override fun getItemType(entity: SchemeBusStep): Int {
                return entity.transitType
            }

        }
        // Ids 1, 3 and 4 all map to the walk layout and only id 2 maps to the bus layout.
        multiTypeDelegate.registerItemType(1, R.layout.layout_startlocation_walk_item)
                .registerItemType(2, R.layout.layout_startlocation_bus_item)
                .registerItemType(3, R.layout.layout_startlocation_walk_item)
                .registerItemType(4, R.layout.layout_startlocation_walk_item)

    }

    /**
     * Builds one label for a passed station. The padding is in pixels and the text size of 12 is
     * in sp, as TextView's float setter takes it.
     */
    private fun addStationView(title: String): View {
        var mTextView = TextView(mContext)
        mTextView.setTextColor(Color.parseColor("#9eadc2"))
        mTextView.text = title
        mTextView.setPadding(15, 1, 10, 1)
        mTextView.textSize = 12.0f
        return mTextView
    }

    /**
     * 用来格式化距离显示
     */
    private fun getFriendlyLength(lenMeter: Int): String {
        // A value of exactly 10000 falls to the next branch as "10.0公里". Above it, 12345 becomes
        // 12.345 and rounds to "12公里".
        if (lenMeter > 10000) // 10 km
        {
            val dis = lenMeter.toFloat()
            val demical = (dis / 1000).roundToInt()
            return demical.toString() + "公里"
        }
        // For example, 1560 gives 1.56, which DecimalFormat turns into "1.6公里". A value of exactly
        // 1000 falls to the meter branch as "1000米".
        if (lenMeter > 1000) {
            val dis = lenMeter.toFloat()
            val decimal = dis / 1000
            val format = DecimalFormat("##0.0")
            return format.format(decimal).toString() + "公里"
        }
        // Dividing by 50 and then multiplying by 50 leaves the value unchanged, so 237 comes out
        // as "237米".
        if (lenMeter > 100) {
            val dis = lenMeter.toFloat()
            val decimal = dis / 50
            val demical = (decimal * 50).roundToInt()
            return demical.toString() + "米"
        }
        val dis = lenMeter.toFloat()
        var decimal = dis / 10
        decimal = decimal * 10
        // A length of 0 is shown as "10米". Any other value up to 100, such as 45, stays as it is
        // ("45米").
        if (decimal == 0F) decimal = 10F
        val demical = decimal.roundToInt()
        return demical.toString() + "米"
    }

    /**
     * Formats a count of seconds. For example, 3725 gives 1 hour and 125 s, which rounds to
     * "1小时2分钟". A value of exactly 3600 falls to the minute branch as "60分钟", 90 rounds to "2分钟",
     * and anything under 60, such as 45, gives "45秒".
     */
    private fun getFriendlyTime(second: Long): String {
        if (second > 3600) {
            val f1 = second.toFloat()
            val hour = f1 / 3600
            val hourc = hour.toInt() //小时
            val minute = (f1 % 3600) / 60  //分钟
            val minuteInt = minute.roundToInt() //分钟转整型
            return hourc.toString() + "小时" +
                    minuteInt.toString() + "分钟"
        }
        return if (second >= 60) {
            val f1 = second.toFloat()
            val minute = f1 / 60
            val minuteInt = minute.roundToInt()
            minuteInt.toString() + "分钟"
        } else {
            second.toString() + "秒"
        }
    }


    /**
     * Binds by the view type set through multiTypeDelegate. A null item leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder, item: SchemeBusStep?) {
        when (helper.itemViewType) {
            1 -> {
               item?.let {
                   // The walk's duration and distance are converted to Long and Int because the
                   // formatters take seconds as Long and meters as Int.
                   helper.setText(R.id.walk_time, getFriendlyTime(it.walk.duration.toLong()))
                   helper.setText(R.id.show_text_detail, "步行" + getFriendlyLength(it.walk.distance.toInt()))
                   // A tap starts route navigation with the "gps" flag set and this walk's origin
                   // and destination as the "start" and "end" NaviLatLng extras.
                   helper.getView<ImageView>(R.id.walk_navite).setOnClickListener {
                       val naviIntent = Intent(mContext, RouteNaviActivity::class.java)
                       naviIntent.putExtra("gps", true)
                       naviIntent.putExtra("start", NaviLatLng(item.walk.origin.latitude, item.walk.origin.longitude))
                       naviIntent.putExtra("end", NaviLatLng(item.walk.destination.latitude, item.walk.destination.longitude))
                       mContext.startActivity(naviIntent)
                   }
               }
            }
            2 -> {
                item?.let { schemeBusStep ->
                    val recyBusLine = helper.getView<RecyclerView>(R.id.recyBusLine)
                    // A fresh horizontal layout manager and adapter are attached on every bind.
                    // This way a recycled row never shows the line list of a step it held before.
                    val layoutManager = LinearLayoutManager(mContext)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    recyBusLine.layoutManager = layoutManager
                    // busLines must be non-empty. The first { it.isChoose } lookups below throw
                    // NoSuchElementException when the list holds no chosen item.
                    val busLineItems = mutableListOf<BusLineItem>()
                    schemeBusStep.busLines?.let { routeBusLineItems ->
                        if (routeBusLineItems.isNotEmpty()) {
                            for (i in 0 until schemeBusStep.busLines.size) {
                                val busLineItem = BusLineItem()
                                // Only the first line starts out chosen, so exactly one item is
                                // chosen.
                                busLineItem.isChoose = i == 0
                                busLineItem.busLineName = schemeBusStep.busLines[i].busLineName
                                busLineItem.startSite = schemeBusStep.busLines[i].departureBusStation.busStationName
                                busLineItem.endSite = schemeBusStep.busLines[i].arrivalBusStation.busStationName
                                busLineItem.duration = schemeBusStep.busLines[i].duration.toLong()
                                busLineItem.passNum = schemeBusStep.busLines[i].passStationNum
                                // Only the station names are copied into passSiteList, in the
                                // order they come.
                                schemeBusStep.busLines[i].passStations?.let { mBusStationItems ->
                                    if (mBusStationItems.isNotEmpty()) {
                                        for (item in schemeBusStep.busLines[i].passStations) {
                                            busLineItem.passSiteList.add(item.busStationName)
                                        }
                                    }
                                }
                                busLineItems.add(busLineItem)
                            }
                        }
                    }
                    // The same busLineItems list goes to BusLineAdapter and is changed in place by
                    // the child-click handler below.
                    val busLineAdapter = BusLineAdapter(R.layout.layout_busline_item, busLineItems)
                    recyBusLine.adapter = busLineAdapter
                    val sitelinear = helper.getView<LinearLayout>(R.id.station_linear_content)
                    // The stop list and arrow are reset to the collapsed state, because a recycled
                    // row may still hold another step's stops or be expanded.
                    sitelinear.removeAllViews()
                    sitelinear.visibility = View.GONE
                    val imageTurn = helper.getView<ImageView>(R.id.station_image_turnon) //翻转View
                    imageTurn.setImageResource(R.mipmap.icon_station_turnon)
                    helper.setText(R.id.show_text_boardingname, busLineItems.first { it.isChoose }.startSite) //上车站点
                    helper.setText(R.id.show_text_getoffname, busLineItems.first { it.isChoose }.endSite) //下车站点
                    helper.setText(R.id.bus_time, getFriendlyTime(busLineItems.first { it.isChoose }.duration.toLong())) //乘车时长
                    // The tag holds the chosen item so the llBusLine click listener can report it.
                    // The child-click handler updates the tag when another line is picked.
                    helper.setTag(R.id.llBusLine, busLineItems.first { it.isChoose })

                    // The shown count is passNum + 1. For example, passNum 5 shows "6站".
                    helper.setText(R.id.bus_passstation, (busLineItems.first { it.isChoose }.passNum + 1).toString() + "站")
                    // The direction is cleared first, so a line name with no parenthesized part
                    // shows nothing instead of an old direction.
                    helper.setText(R.id.busDirection, "")
                    // Each shortest "(...)" group is split on "--", and the last piece, with ")"
                    // removed, becomes the direction. If there are several groups, the last one
                    // wins. For example, "X(A--B)" shows "B 方向", and a group without "--" such as
                    // "(C)" shows "(C 方向".
                    val textMatcherBusLine = Regex("\\(.*?\\)").findAll(busLineItems.first { it.isChoose }.busLineName)
                    textMatcherBusLine.forEach { mChar ->
                        if (!StringUtils.isEmpty(mChar.value)) {
                            val directions = mChar.value.split("--")
                            helper.setText(R.id.busDirection, directions.last().replace(")", "") + " 方向")
                        } else {
                            helper.setText(R.id.busDirection, mChar.value + " 方向")
                        }
                    }
                    // With stops to list, the labels are added and the arrow toggles them. Without
                    // stops, the arrow is INVISIBLE, so it still keeps its space in the layout.
                    if (busLineItems.first { it.isChoose }.passSiteList != null && busLineItems.first { it.isChoose }.passSiteList.isNotEmpty()) {
                        imageTurn.visibility = View.VISIBLE
                        busLineItems.first { it.isChoose }.passSiteList.forEach {
                            sitelinear.addView(addStationView(it))
                        }
                        imageTurn.setOnClickListener {
                            // isShown is also false when any ancestor is hidden, so a tap in that
                            // state expands the list.
                            if (sitelinear.isShown) {
                                sitelinear.visibility = View.GONE
                                imageTurn.setImageResource(R.mipmap.icon_station_turnon)
                            } else {
                                sitelinear.visibility = View.VISIBLE
                                imageTurn.setImageResource(R.mipmap.icon_station_turnoff)
                            }
                        }
                    } else {
                        imageTurn.visibility = View.INVISIBLE
                    }
                    // Picking another line rewrites the header texts, time, stop count, tag and
                    // direction from that item. It then moves the chosen mark and rebuilds the
                    // collapsed stop list.
                    busLineAdapter.setOnItemChildClickListener { adapter, _, position ->
                        val busLineItem = adapter.getItem(position) as BusLineItem
                        helper.setText(R.id.show_text_boardingname, busLineItem.startSite)
                        helper.setText(R.id.show_text_getoffname, busLineItem.endSite)
                        helper.setText(R.id.bus_time, getFriendlyTime(busLineItem.duration.toLong()))
                        helper.setText(R.id.bus_passstation, busLineItem.passNum.plus(1).toString() + "站")
                        helper.setTag(R.id.llBusLine, busLineItem)
                        val textMatcherBusLine1 = Regex("\\(.*?\\)").findAll(busLineItem.busLineName)
                        textMatcherBusLine1.forEach { mChar ->
                            if (!StringUtils.isEmpty(mChar.value)) {
                                val directions = mChar.value.split("--")
                                helper.setText(R.id.busDirection, directions.last().replace(")", "") + " 方向")
                            } else {
                                helper.setText(R.id.busDirection, mChar.value + " 方向")
                            }
                        }
                        // Every item is cleared before the tapped position is set, so exactly one
                        // line stays chosen.
                        busLineItems.forEach {
                            it.isChoose = false
                        }
                        busLineItems[position].isChoose = true
                        // The whole nested list is refreshed, so both the old and the new chosen
                        // line are redrawn.
                        busLineAdapter.notifyDataSetChanged()
                        sitelinear.visibility = View.GONE
                        sitelinear.removeAllViews()
                        imageTurn.setImageResource(R.mipmap.icon_station_turnon)
                        // Only the newly chosen item passes the isChoose check, so the stop labels
                        // are added once.
                        busLineItems.forEach {
                            if (it.isChoose) {
                                if (it.passSiteList != null && it.passSiteList.isNotEmpty()) {
                                    imageTurn.visibility = View.VISIBLE
                                    busLineItems.first { item ->
                                        item.isChoose
                                    }.passSiteList.forEach {
                                        sitelinear.addView(addStationView(it))
                                    }
                                    imageTurn.setOnClickListener {
                                        if (sitelinear.isShown) {
                                            sitelinear.visibility = View.GONE
                                            imageTurn.setImageResource(R.mipmap.icon_station_turnon)
                                        } else {
                                            sitelinear.visibility = View.VISIBLE
                                            imageTurn.setImageResource(R.mipmap.icon_station_turnoff)
                                        }
                                    }
                                } else {
                                    imageTurn.visibility = View.INVISIBLE
                                }
                            }
                        }
                    }

                    // Reads the tag set above, so the listener gets whichever line is chosen at
                    // the time of the tap.
                    helper.getView<LinearLayout>(R.id.llBusLine).setOnClickListener {
                        mOnBusLineInfoDeatilsListener?.onBusLineInfoBack(it?.tag as BusLineItem?)
                    }
                }
            }
        }
    }

    /**
     * Keeps a single listener. A later call replaces the earlier one.
     */
    fun setOnBusLineInfoDeatilsListener(lis:OnBusLineInfoDeatilsListener){
        mOnBusLineInfoDeatilsListener = lis
    }
}
