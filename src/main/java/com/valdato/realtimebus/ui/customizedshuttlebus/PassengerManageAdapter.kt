/*
 * Binds a managed passenger row: the name, a grouped mobile number, and two clickable areas, the
 * ride code and the whole item, which are reported to the activity's child click listener.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyLineValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel

class PassengerManageAdapter(data: MutableList<PassengerModel>?) : BaseQuickAdapter<PassengerModel, BaseViewHolder>(R.layout.layout_passenger_manage_item, data) {
    override fun convert(holder: BaseViewHolder, item: PassengerModel?) {
        holder.setText(R.id.name, String.emptyLineValue(item?.passengerName))
        if ((item?.passengerMobile?.length ?: 0) >= 11) {
            val formatPhone = StringBuilder()
            formatPhone.append(item?.passengerMobile ?: "")
            // Values of 11 or more characters are split into groups of 3, 4 and the rest. The
            // second insert is at 8 because the first space shifts the text: 12345678901 becomes
            // 123 4567 8901. Shorter values are shown unchanged.
            formatPhone.insert(3, " ")
            formatPhone.insert(8, " ")
            holder.setText(R.id.phoneNumber, String.emptyLineValue(formatPhone.toString()))
        } else {
            holder.setText(R.id.phoneNumber, String.emptyLineValue(item?.passengerMobile))
        }
        holder.addOnClickListener(R.id.passengerCode)
        holder.addOnClickListener(R.id.slItem)
    }
}
