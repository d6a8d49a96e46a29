/*
 * Binds each transaction record to a list row for BaseQuickAdapter. It shows the amount, card
 * number, order number and creation time. handleStatus drives three outputs together: the status
 * label from getType, the label color and the row icon.
 */
package com.valdato.realtimebus.ui.transactionquery

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.utils.DateUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TransactonQueryBean
import com.valdato.realtimebus.extension.formatCard

class TransactionQueryAdapter(
    layoutResId: Int,
    data: MutableList<TransactonQueryBean>?
) : BaseQuickAdapter<TransactonQueryBean, BaseViewHolder>(layoutResId,data) {


    /**
     * Packed color ints used as the status text colors.
     */
    private val select = -371875
    private val normal = -8154716
    private val green = -6629305


    /**
     * Maps a status code to its label: 1 is recharge success, 2 is recharge failure and 3 is load
     * success; any other value, including null, gives an empty label.
     */
    private fun getType(handleStatus: Int?): String {

        return if (handleStatus ==3) {
            "圈存成功"
        } else if (handleStatus == 1) {
            "充值成功"
        }else if (handleStatus == 2){
            "充值失败"
        }else ""

    }


    override fun convert(helper: BaseViewHolder, item: TransactonQueryBean?) {
        // The amount is formatted to two decimals with the currency suffix, so 12.5 is shown as
        // "12.50元".
        helper.setText(R.id.tv_money,String.format("%.2f", item?.rechargeAmount) + "元" )
        // "310" is put before the stored card number before it is formatted for display.
        helper.setText(R.id.tv_buscardnum, String.formatCard(StringUtils.isEmptyStr("310" + item?.busCardNo)))
        helper.setText(
            R.id.tv_orderno,(StringUtils.isEmptyStr(item?.orderNo))
        )
        helper.setText(
            R.id.tv_time,(item?.let { DateUtils.date2String(it.creatTime,"yyyy-MM-dd HH:mm") })
            )

        helper.setText(R.id.tv_rechargestatus,getType(item?.handleStatus))

        // Status 1 uses normal and 2 uses select; every other status, including 3 and null, falls
        // through to green.
        helper.setTextColor(R.id.tv_rechargestatus,
            if (item?.handleStatus ==1){
                normal
            }else if (item?.handleStatus ==2) select
            else green
        )

        // Only status 3 shows the load icon, and every other status shows the recharge icon.
        helper.setImageResource(R.id.iv_type, if (item?.handleStatus ==3) R.mipmap.quan else R.mipmap.chong)

    }
}
