/*
 * Renders each RechargeMoney as a grid cell that shows its amount twice. The background and text
 * colour are picked from isSelected, and taps on lay_money are routed to the activity's item-child
 * click listener.
 */
package com.valdato.realtimebus.ui.riding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.RechargeMoney

//充值金额列表适配器
class EbusRechargeAdapter(layoutResId: Int, data: MutableList<RechargeMoney>?) : BaseQuickAdapter<RechargeMoney, BaseViewHolder>(layoutResId, data) {
    /**
     * Packed colour ints, applied to both text views of a cell.
     */
    private val select = -0xdf5f01 // 选中
    private val normal = -0x7c6e5c // 没选中
    override fun convert(helper: BaseViewHolder, item: RechargeMoney?) {
        if (item != null) {
            // %.0f drops the decimals, so 20f shows as "20元" here and "售价20元" below.
            helper.setText(R.id.tv_money, String.format("%.0f", item!!.initialPrice) + "元")
            helper.setText(R.id.tv_realmoney, "售价" + String.format("%.0f", item!!.initialPrice) + "元")
            if (item!!.isSelected) {
                helper.setBackgroundRes(R.id.lay_money, R.drawable.line_selectbg)
                helper.setTextColor(R.id.tv_money, select)
                helper.setTextColor(R.id.tv_realmoney, select)
            } else {
                helper.setBackgroundRes(R.id.lay_money, R.drawable.line_normalbg)
                helper.setTextColor(R.id.tv_money, normal)
                helper.setTextColor(R.id.tv_realmoney, normal)
            }
            // Registering lay_money is what lets EbusRechargeActivity's OnItemChildClickListener
            // receive taps on a cell.
            helper.addOnClickListener(R.id.lay_money)
        }
    }
}
