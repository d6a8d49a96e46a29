/*
 * Binds each selected passenger to a row showing name and mobile, passing null fields through
 * emptyValue. It registers the delete icon so taps on it reach the hosting screen's item-child
 * click listener.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel

class PassengerAdapter(data: MutableList<PassengerModel>?) : BaseQuickAdapter<PassengerModel, BaseViewHolder>(R.layout.layout_selected_passenger_item, data) {
    override fun convert(holder: BaseViewHolder, item: PassengerModel?) {
        holder.setText(R.id.name, String.emptyValue(item?.passengerName))
        holder.setText(R.id.phoneNumber, String.emptyValue(item?.passengerMobile))
        holder.addOnClickListener(R.id.ivDelete)
    }
}
