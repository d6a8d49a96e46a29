/*
 * Binds each bus line to a single name view. The background drawable shows whether isChoose is
 * set, and taps on the name are reported through the adapter's child-click listener.
 */
package com.valdato.realtimebus.ui.transfermap

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.amaplibrary.utils.AMapUtil
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.BusLineItem

class BusLineAdapter(layoutResId: Int, data: List<BusLineItem>?) : BaseQuickAdapter<BusLineItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BusLineItem?) {
        item?.let {
            if (it.isChoose){
                helper.setBackgroundRes(R.id.txtBusLineName,R.drawable.buslinename_choose_shape)
            }else{
                helper.setBackgroundRes(R.id.txtBusLineName,R.drawable.buslinename_nochoose_shape)
            }
        }
        // This runs even for a null item, in which case a null name is passed to
        // getSimpleBusLineName.
        helper.setText(R.id.txtBusLineName, AMapUtil.getSimpleBusLineName(item?.busLineName)).addOnClickListener(R.id.txtBusLineName)
    }
}
