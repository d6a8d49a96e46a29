/*
 * Binds each passenger to a row showing the name, the mobile number and one ticket price that
 * every row shares. ticketPrice is a var, so a change shows only on rows bound again.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyLineValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel

class OrderPassengerAdapter(
    data: MutableList<PassengerModel>?,
    var ticketPrice: String?
) : BaseQuickAdapter<PassengerModel, BaseViewHolder>(R.layout.layout_order_passenger_item, data) {

    override fun convert(holder: BaseViewHolder, item: PassengerModel?) {
        holder.setText(R.id.passengerName, String.emptyLineValue(item?.passengerName))
        holder.setText(R.id.ticketPrice, String.emptyLineValue(ticketPrice))
        // The line view is gone unless the row's layout position equals the last data index. For
        // example, with 3 passengers only position 2 shows it.
        holder.setGone(R.id.line, holder.layoutPosition != data.lastIndex)
        // A number of 11 or more characters, such as 12345678901, becomes 123 4567 8901. The
        // second insert uses index 8 because the first space shifted the digits by one.
        if ((item?.passengerMobile?.length ?: 0) >= 11) {
            // Show the mobile number grouped as 3-4-4 digits
            val printTel =
                StringBuilder(item?.passengerMobile ?: "").insert(3, " ").insert(8, " ")
            holder.setText(R.id.passengerMobile, String.emptyLineValue(printTel.toString()))
        } else {
            holder.setText(R.id.passengerMobile, String.emptyLineValue(item?.passengerMobile))
        }
        // Routes taps on passengerCode to the adapter's child click listener rather than to the
        // row click.
        holder.addOnClickListener(R.id.passengerCode)
    }

}
