/*
 * Binds each passenger row with name, mobile and a check icon drawn from isCheck. It registers
 * slItem as a child click, so the activity's item-child listener receives row taps and toggles the
 * state this adapter renders.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyLineValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel

class SelectedPassengerAdapter(data: List<PassengerModel>?) : BaseQuickAdapter<PassengerModel, BaseViewHolder>(R.layout.layout_passenger_selected_item, data) {
    override fun convert(holder: BaseViewHolder, item: PassengerModel?) {
        holder.setText(R.id.tvName, String.emptyLineValue(item?.passengerName))
        holder.setText(R.id.tvTelephone, String.emptyLineValue(item?.passengerMobile))
        holder.addOnClickListener(R.id.slItem)
        // A null item falls through to the unchecked icon.
        holder.setImageResource(R.id.passengerCheck,if (item!=null && item.isCheck) R.mipmap.icon_passenger_check else R.mipmap.icon_passenger_uncheck)
    }
}
