/*
 * Binds each IconModel to a home-screen grid item, putting its name into a text view and loading
 * its image with Glide.
 */
package com.valdato.realtimebus.ui.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.IconModel

/**
 * 图标区域的数据适配
 */

class IconAreaAdapter(data: List<IconModel>?) : BaseQuickAdapter<IconModel, BaseViewHolder>(R.layout.layout_home_icon_area_item, data) {

    override fun convert(helper: BaseViewHolder, item: IconModel?) {
        // A null item or null name is passed to String.emptyValue rather than directly to setText.
        helper.setText(R.id.text_menu_name, String.emptyValue(item?.iconName))
        // The same default image is used while loading, when the load fails, and when iconImage is
        // null.
        Glide.with(mContext)
                .load(item?.iconImage)
                .placeholder(R.mipmap.icon_default_noimage)
                .error(R.mipmap.icon_default_noimage)
                .fallback(R.mipmap.icon_default_noimage)
                .into(helper.getView<ImageView>(R.id.image_applogo))
    }
}
