/*
 * Binds each TicketModel to one row of layout_school_line_item. It fills in the line name, ticket
 * type, travel times, stop names, schedule date range and price, then sets the buy button's label
 * and selected state. ticketType decides whether a return time is shown. lineType decides whether
 * the price block is visible and whether the button reflects application status or ticket stock.
 * Clicks on slType and llItem are registered as child clicks for the adapter's listener.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.commonlib.base.DateFormatEmum
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.toDate
import com.valdato.commonlib.ext.toString
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TicketModel

/**
 * 定制班车Adapter
 */

class TicketAdapter(data: MutableList<TicketModel>?)
    : BaseQuickAdapter<TicketModel, BaseViewHolder>(R.layout.layout_school_line_item, data) {

    override fun convert(holder: BaseViewHolder, item: TicketModel?) {
        holder.setText(R.id.tvLineName, String.emptyValue(item?.scheduleName))
        holder.setText(R.id.tvType, String.emptyValue(item?.ticketName()))
        // Any ticketType other than "2" shows both outbound and return times, and so does a null
        // item. Type "2" shows the outbound time only.
        if (item?.ticketType != "2") {
            holder.setText(R.id.tvTime, "去程：${String.emptyValue(item?.departureTime)}   返程：${String.emptyValue(item?.returnTime)}")
        } else {
            // item cannot be null here, because a null item makes the comparison above true.
            holder.setText(R.id.tvTime, "去程：${String.emptyValue(item!!.departureTime)}")
        }

        if (item?.lineType != "2") {
            holder.setVisible(R.id.llMoney, true)
        } else {
            holder.setVisible(R.id.llMoney, false)
        }

        holder.setText(R.id.tvStartStname, String.emptyValue(item?.startSiteName))
        holder.setText(R.id.tvEndStname, String.emptyValue(item?.endSiteName))
        // Each schedule time is parsed in YYYY_MM_DD_HH_MM_SS form and re-rendered as YYYY_MM_DD.
        // A time that fails to parse falls back to the emptyValue result.
        holder.setText(R.id.tvLineTime, "${String.emptyValue(item?.scheduleStartTime?.toDate(DateFormatEmum.YYYY_MM_DD_HH_MM_SS)?.toString(DateFormatEmum.YYYY_MM_DD))}至" +
                String.emptyValue(item?.scheduleEndTime?.toDate(DateFormatEmum.YYYY_MM_DD_HH_MM_SS)?.toString(DateFormatEmum.YYYY_MM_DD)))
        holder.setText(R.id.tvMoney, String.emptyValue(item?.ticketPrice))
        holder.addOnClickListener(R.id.slType)
        holder.addOnClickListener(R.id.llItem)
        val slType = holder.getView<ShadowLayout>(R.id.slType)
        // Lines of type "2" hide the price and use the button as an application toggle. Inside
        // this branch item is smart-cast to non-null.
        if (item?.lineType == "2") {
            if (item.isApplication) {
                holder.getView<ShadowLayout>(R.id.slType).isSelected = true
                holder.setText(R.id.tvBuy, "已报名")
            } else {
                holder.getView<ShadowLayout>(R.id.slType).isSelected = false
                holder.setText(R.id.tvBuy, "我也需要")
            }
        } else {
            // For other line types, the selected state marks the row as sold out. isHasTicket 0
            // selects the button and labels it "售罄"; any other value, or a null item, shows "购票".
            slType.isSelected = item?.isHasTicket == 0
            if (item?.isHasTicket == 0) {
                holder.setText(R.id.tvBuy, "售罄")
            } else {
                holder.setText(R.id.tvBuy, "购票")
            }
        }
    }
}
