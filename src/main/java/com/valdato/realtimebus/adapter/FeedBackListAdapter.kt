/*
 * Binds each feedback entry to a list row: the texts and type label go into views, a colour read
 * from the type's JSON remark tints the type card, and attachments are grouped by their type into
 * two horizontal image rows. Tapping a thumbnail builds an ImageInfo list from that row's URLs,
 * computeBoundsBackward records where each thumbnail sits on screen, and a full-screen previewer
 * opens at the tapped index.
 */
package com.valdato.realtimebus.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.previewlibrary.GPreviewBuilder
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.gson
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.AttachmentServiceList
import com.valdato.realtimebus.entity.FeedBackItem
import com.valdato.realtimebus.entity.ImageInfo

/**
 * 意见反馈adapter
 */
class FeedBackListAdapter(@LayoutRes layoutResId: Int, data: List<FeedBackItem>?) :
    BaseQuickAdapter<FeedBackItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs on every bind, so each image row's layout manager, adapter and click listener are
     * rebuilt whenever a recycled view gets a new item.
     */
    override fun convert(helper: BaseViewHolder, item: FeedBackItem) {
        helper.run {
            setText(
                R.id.text_feedbacktitle,
                item.feedbackNote
            ).setText(
                R.id.text_feedbackreply, item.acceptNote
            ).setText(
                R.id.text_feedbacktime, item.feedbackTime
            ).setText(
                R.id.tv_huifutime, item.acceptTime
            )
        }
        // A missing type model shows the fallback label, and the flag passed to setGone is true
        // only when a non-blank reply note exists.
        helper.setText(
            R.id.tv_type,
            item.feedbackTypeModel?.value ?: "其他"
        ).setGone(R.id.ll_replay, !item.acceptNote.isNullOrBlank())

        // The remark is parsed as JSON into a Map and its "color" entry is passed to parseColor. A
        // null remark, bad JSON, a missing key or an unparsable colour all throw, and the card
        // falls back to grey.
        try {
            helper.getView<CardView>(R.id.cvType)
                .setCardBackgroundColor(Color.parseColor(gson.fromJson(item.feedbackTypeModel?.remark.orEmpty(), Map::class.java)["color"] as String?))
        } catch (e: java.lang.Exception) {
            helper.getView<CardView>(R.id.cvType)
                .setCardBackgroundColor(Color.parseColor("#8B8B8B"))
        }

        //初始化图片列表
        val imageList = item.attachmentServiceList?.groupBy { it.type } // 先根据类型分组

        helper.getView<RecyclerView>(R.id.recy_image).run {
            // Attachments whose type is 1 fill this row. groupBy has no key when no such
            // attachment exists, so this lookup gives null.
            gone(imageList?.get(1).isNullOrEmpty())
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // Null URLs become empty strings instead of being dropped, so list indices stay in
            // line with thumbnail positions and the preview index.
            val list = imageList?.get(1)?.map { it.attachmentUrl ?: "" }?.toMutableList()
                ?: mutableListOf()
            val adapter = FeedBackDetailImageAdapter(R.layout.item_img, list)
            this.adapter = adapter
            adapter.setOnItemChildClickListener { _, view, position ->
                val imageInfo = ArrayList<ImageInfo>()
                list.map {
                    imageInfo.add(ImageInfo(it))
                }
                // Every entry gets the bounds of its own thumbnail. Thumbnails not laid out on
                // screen get an empty rect.
                computeBoundsBackward(view, position, imageInfo)
                if (imageInfo.isNotEmpty()) {
                    // The cast requires the adapter's context to be an Activity; any other context
                    // throws ClassCastException here.
                    GPreviewBuilder.from(mContext as Activity).setData(imageInfo)
                        .setCurrentIndex(position).setSingleShowType(true).setSingleFling(true)
                        .isDisableDrag(false).setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
                }
            }
        }
        helper.getView<RecyclerView>(R.id.recy_image2).run {
            // This row is set up the same way but is fed by type 2 attachments. Each row keeps its
            // own URL list, so preview indices count within one row only.
            gone(imageList?.get(2).isNullOrEmpty())
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val list = imageList?.get(2)?.map { it.attachmentUrl ?: "" }?.toMutableList()
                ?: mutableListOf()
            val adapter = FeedBackDetailImageAdapter(R.layout.item_img, list)
            this.adapter = adapter
            adapter.setOnItemChildClickListener { _, view, position ->
                val imageInfo = ArrayList<ImageInfo>()
                list.map {
                    imageInfo.add(ImageInfo(it))
                }
                computeBoundsBackward(view, position, imageInfo)
                if (imageInfo.isNotEmpty()) {
                    GPreviewBuilder.from(mContext as Activity).setData(imageInfo)
                        .setCurrentIndex(position).setSingleShowType(true).setSingleFling(true)
                        .isDisableDrag(false).setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
                }
            }
        }
    }

    /**
     * Walks up from the tapped child to the nearest RecyclerView and asks its layout manager for
     * each position's item view, then measures the child with id image. If the tapped position is
     * not found, the tapped view itself is used. A null view leaves every entry with a fresh Rect,
     * and a null list returns at once.
     */
    private fun computeBoundsBackward(
        view: View?,
        firstPos: Int,
        thumbViewInfoList: List<ImageInfo>?
    ) {
        if (thumbViewInfoList == null) return
        var parent = view?.parent
        while (parent != null && parent !is RecyclerView) parent = parent.parent
        val layoutManager = (parent as? RecyclerView)?.layoutManager
        for (i in thumbViewInfoList.indices) {
            // A new Rect is made for each entry, so entries never share one bounds object.
            val bounds = Rect()
            val itemView = layoutManager?.findViewByPosition(i) ?: if (i == firstPos) view else null
            itemView?.findViewById<View>(R.id.image)?.getGlobalVisibleRect(bounds)
            thumbViewInfoList[i].bounds = bounds
        }
    }
}
