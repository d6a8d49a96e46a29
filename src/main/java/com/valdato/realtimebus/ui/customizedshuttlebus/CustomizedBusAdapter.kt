/*
 * Binds each TravelLineModel to layout_travel_line_bus_item, filling the line name and the start
 * and end station texts through emptyValue. It also registers slItem as a child-click target, so
 * the activity's item-child listener fires when that view is tapped.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TravelLineModel

class CustomizedBusAdapter(data: List<TravelLineModel>?) :
    BaseQuickAdapter<TravelLineModel, BaseViewHolder>(
        R.layout.layout_travel_line_bus_item,
        data
    ) {

    override fun convert(helper: BaseViewHolder, item: TravelLineModel?) {
        // with(String) brings emptyValue, an extension on the String companion, into scope for the
        // calls inside the block.
        with(String) {
            helper.setText(R.id.code, emptyValue(item?.lineName))
            helper.setText(R.id.tvStartStation, emptyValue(item?.startSiteName))
            helper.setText(R.id.tvEndStation, emptyValue(item?.endSiteName))
            helper.addOnClickListener(R.id.slItem)
        }
    }
}
