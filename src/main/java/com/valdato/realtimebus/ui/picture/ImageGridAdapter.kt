/*
 * Loads each image URL into a grid cell with Glide, showing a default image while loading or after
 * an error. The delete flag's visibility follows isEdit. Taps on both the flag and the image go to
 * the adapter's child-click listener, which ImageGridActivity handles.
 */
package com.valdato.realtimebus.ui.picture

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.widget.sortableninephoto.BGAImageView

class ImageGridAdapter(layoutResId: Int, data: List<String>?, var isEdit: Boolean = false) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.addOnClickListener(R.id.iv_item_nine_photo_flag, R.id.iv_item_nine_photo)

        holder.setGone(R.id.iv_item_nine_photo_flag, isEdit)
        val view = holder.getView<BGAImageView>(R.id.iv_item_nine_photo)
        Glide.with(mContext).load(item)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.icon_accident_default_image)
                        .error(R.mipmap.icon_accident_default_image)
                        .fallback(R.mipmap.icon_accident_default_image))
                .into(view)
    }
}
