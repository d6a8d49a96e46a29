/*
 * Quick adapter that loads each image address into the row's image view with Glide, showing one
 * default picture while loading and on failure. Registering the image as a child click sends taps
 * to the adapter's child click listener.
 */
package com.valdato.realtimebus.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R

/**
 * 反馈附件的缩略图，点击图片交给 item child click 监听（查看大图）
 */
class FeedBackDetailImageAdapter(@LayoutRes layoutResId: Int, data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.addOnClickListener(R.id.image)
        Glide.with(mContext).load(item).placeholder(R.mipmap.bg_img_load_default)
            .error(R.mipmap.bg_img_load_default).into(helper.getView<ImageView>(R.id.image))
    }
}
