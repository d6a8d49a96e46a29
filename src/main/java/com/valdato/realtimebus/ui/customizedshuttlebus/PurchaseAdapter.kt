/*
 * Shows each purchase-note string prefixed with its 1-based row number, and passes null items
 * through String.emptyValue; rows arrive via setNewData.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R

class PurchaseAdapter(data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_purchase_item) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        // Row 0 renders as "1" followed directly by the text, with no separator.
        holder.setText(R.id.pruChaseItem, ("${holder.layoutPosition + 1}${String.emptyValue(item)}"))
    }
}
