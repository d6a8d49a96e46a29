/*
 * Binds each DetailInfo row: serial number, amount in hundredths with two decimals, and trading
 * time as "yyyy-MM-dd HH:mm".
 */
package com.valdato.realtimebus.ui.scancode

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.utils.DateUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.DetailInfo

class DrivingRecordAdapter(layoutResId: Int, data: MutableList<DetailInfo>?) : BaseQuickAdapter<DetailInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DetailInfo?) {
        if(item != null){
            helper.setText(R.id.text_serialid, item.getSerialId())
            // Only type "01" gets a leading "+": for example, 500 shows as "+5.00", and as "5.00"
            // for other types.
            if (item.getType() == "01"){
                helper.setText(R.id.text_amount, "+"+String.format("%.2f", item.getAmount() / 100f))
            } else {
                helper.setText(R.id.text_amount, String.format("%.2f", item.getAmount() / 100f))
            }
            helper.setText(R.id.text_serialid, item.getSerialId())
            helper.setText(R.id.text_tradingtime, DateUtils.date2String(item.getTradingTime(), "yyyy-MM-dd HH:mm"))
        }
    }
}
