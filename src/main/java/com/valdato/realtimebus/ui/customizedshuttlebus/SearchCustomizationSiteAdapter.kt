/*
 * Binds each ScheduleLineSiteModel row to layout_search_cutomization_item, showing only its
 * siteName in tv_station. The item may be null, so the name reaches String.emptyValue through a
 * null-safe access.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ScheduleLineSiteModel

class SearchCustomizationSiteAdapter(data: List<ScheduleLineSiteModel>?) :
    BaseQuickAdapter<ScheduleLineSiteModel, BaseViewHolder>(
        R.layout.layout_search_cutomization_item,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: ScheduleLineSiteModel?) {
        holder.setText(R.id.tv_station, String.emptyValue(item?.siteName))
    }

}
