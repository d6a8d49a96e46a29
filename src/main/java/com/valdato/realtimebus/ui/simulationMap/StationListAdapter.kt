/*
 * Binds each reminder option string to the tv_station text of its row.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R

/**
 * 到站提醒弹窗的选项（提前1/2/3站），点击选项经 OnItemChildClickListener 回调
 */
class StationListAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // Registering the child click makes taps report through the child listener with
        // tv_station's id.
        helper.setText(R.id.tv_station, item).addOnClickListener(R.id.tv_station)
    }
}
