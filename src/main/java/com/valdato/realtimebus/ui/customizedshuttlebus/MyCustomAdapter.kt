/*
 * Fills one list row per customized-route demand with the demand id, the outbound and return
 * times, and the start and end stop names.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyLineValue
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.CustomLineModel

class MyCustomAdapter(data: MutableList<CustomLineModel>?) :
    BaseQuickAdapter<CustomLineModel, BaseViewHolder>(R.layout.layout_my_custom_line_item, data) {

    override fun convert(holder: BaseViewHolder, item: CustomLineModel?) {
        // If the item is null, Kotlin's string template prints the text "null" after the label.
        holder.setText(R.id.code,"需求编号${item?.id}")
        // The two times go through emptyLineValue, while the stop names below go through
        // emptyValue.
        holder.setText(R.id.time,"出发 ${String.emptyLineValue(item?.arriveTime)}     返程 ${String.emptyLineValue(item?.returnTime)}")
        holder.setText(R.id.startSiteName, String.emptyValue(item?.startSiteName))
        holder.setText(R.id.endSiteName, String.emptyValue(item?.endSiteName))
    }
}
