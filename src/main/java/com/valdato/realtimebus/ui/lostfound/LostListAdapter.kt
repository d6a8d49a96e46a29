/*
 * Binds each lost item to a row layout, showing its registration code, type, pickup date and
 * pickup place.
 */
package com.valdato.realtimebus.ui.lostfound

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LostFoundItem

class LostListAdapter(layoutResId: Int, data: MutableList<LostFoundItem>?) : BaseQuickAdapter<LostFoundItem, BaseViewHolder>(layoutResId, data) {
    /**
     * A missing code, date or place shows "- -" and a missing type shows a default label. The date
     * and place are prefixed with fixed labels.
     */
    override fun convert(helper: BaseViewHolder, item: LostFoundItem) {
        helper.setText(R.id.tvLostCode, item?.registerCode ?: "- -")
                .setText(R.id.tvLostType, item?.getLostTypeModel()?.value ?: "其他物品")
                .setText(R.id.tvLostTime, "捡拾日期：" + (item?.getPickupDate() ?: "- -"))
                .setText(R.id.tvLostAddress, "捡拾地点：" + (item?.pickupPlace ?: "- -"))
    }
}
