/*
 * Fills one list row per ticket order with the order number, a status name and its colour, the
 * schedule, the ticket type, the travel times, the validity range, the passengers and the ticket
 * count.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TicketOrderModel

class MyOrderAdapter(data: MutableList<TicketOrderModel>?) :
    BaseQuickAdapter<TicketOrderModel, BaseViewHolder>(R.layout.layout_my_order_item, data) {

    override fun convert(holder: BaseViewHolder, item: TicketOrderModel?) {
        holder.setText(R.id.orderNo, String.emptyValue(item?.orderNo))
        holder.setText(R.id.orderStatusName, String.emptyValue(item?.getOrderStatusName()))
        // Status "0" and status "1" each get their own colour. Status "2", any other value, and
        // null all share one colour.
        holder.setTextColor(R.id.orderStatusName, when(item?.orderStatus) {
            "0" -> Color.parseColor("#FF00AC6B")
            "1" -> Color.parseColor("#FF007EFF")
            "2" -> Color.parseColor("#A6000000")
            else -> Color.parseColor("#A6000000")
        })
        holder.setText(R.id.scheduleName, String.emptyValue(item?.scheduleName))
        holder.setText(R.id.ticketTypeName, String.emptyValue(item?.getTicketTypeName()))

        // Ticket type "2" shows only the outbound time. Any other type, including null, shows both
        // the outbound and the return time.
        if(item?.ticketType=="2"){
            holder.setText(R.id.departureTime, "（去程）${String.emptyValue(item.departureTime)}")
        }else{
            holder.setText(R.id.departureTime, "（去程）${String.emptyValue(item?.departureTime)} （返程）${String.emptyValue(item?.returnTime)}")
        }
        // The ticket's validity is shown as startTime, then the separator 至, then endTime.
        holder.setText(R.id.ticketTime, "${String.emptyValue(item?.startTime)}至${String.emptyValue(item?.endTime)}")
        // passengerNames is split on commas. For example, "A,B,C" becomes three names and shows
        // A等3人. A single name is shown on its own. A null value gives a size of 0, so the row
        // shows emptyValue(null).
        val passengerNamesList = item?.passengerNames?.split(",")
        holder.setText(R.id.passengerNames,
            if((passengerNamesList?.size?:0)>1) "${String.emptyValue(passengerNamesList?.firstOrNull())}等${passengerNamesList?.size}人" else "${String.emptyValue(passengerNamesList?.firstOrNull())}")
        // If ticketNum is null, the string template prints "null" in the total.
        holder.setText(R.id.ticketNum, "总计${item?.ticketNum}张")
    }

}
