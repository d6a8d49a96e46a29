/*
 * Binds each BusCardBean to a row showing its name and number.
 */
package com.valdato.realtimebus.ui.riding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.BusCardBean

class ChooseBusCarAdapter(layoutResId: Int, data: MutableList<BusCardBean>?)
    : BaseQuickAdapter<BusCardBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: BusCardBean?) {

        helper.setText(R.id.tv_userName , item?.busCardName)
        helper.setText(R.id.tv_buscardnum , item?.busCardNo)
        // Registers the row's relatChoose view so its taps reach the host activity's item-child
        // click listener, not a plain item click listener.
        helper.addOnClickListener(R.id.relatChoose)
    }
}
