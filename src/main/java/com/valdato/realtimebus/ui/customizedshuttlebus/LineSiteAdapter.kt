/*
 * Binds each LineSiteModel to layout_line_item as one stop on a route strip. Its position in the
 * list picks a start, end or middle icon and decides which connector lines show, so the stops read
 * as one continuous line. It also fills in the stop time and the site name.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R

/**
 * 线路站点列表
 */
class LineSiteAdapter(data: MutableList<LineSiteModel>?) : BaseQuickAdapter<LineSiteModel, BaseViewHolder>(R.layout.layout_line_item, data as MutableList<LineSiteModel>?) {

    override fun convert(helper: BaseViewHolder, item: LineSiteModel?) {
        when {
            // The first row gets the start icon and no left connector. A one-item list also lands
            // here, so its only row shows a right connector with nothing after it.
            helper.layoutPosition == 0 -> {
                helper.setImageResource(R.id.ivSite, R.mipmap.icon_line_start)
                helper.setVisible(R.id.lineLeft, false)
                helper.setVisible(R.id.lineRight, true)
            }
            // The last row gets the end icon and no right connector.
            helper.layoutPosition == data.lastIndex -> {
                helper.setImageResource(R.id.ivSite, R.mipmap.icon_line_end)
                helper.setVisible(R.id.lineLeft, true)
                helper.setVisible(R.id.lineRight, false)
            }
            else -> {
                helper.setImageResource(R.id.ivSite, R.mipmap.icon_line_site)
                helper.setVisible(R.id.lineLeft, true)
                helper.setVisible(R.id.lineRight, true)
            }
        }
        helper.setText(R.id.time, String.emptyValue(item?.startTime))
        // Full-width and ASCII parentheses both become vertical bracket forms. For example, "站(东)"
        // becomes "站︵东︶". A null item or siteName falls through the safe calls to emptyValue.
        helper.setText(R.id.siteName, String.emptyValue(item?.siteName?.replace("（", "︵")?.replace("）", "︶")
                ?.replace("(", "︵")?.replace(")", "︶")))
    }
}
