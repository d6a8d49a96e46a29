/*
 * Displays a list of image URLs in a RecyclerView, followed by an add cell while the list holds
 * four or fewer entries. getItemCount and isShowAdd decide where the add cell goes.
 * getItemViewType turns that into one of two view types, and onCreateViewHolder inflates the
 * matching layout. Both kinds of cell send taps to the single listener set through
 * setOnItemClickListener, passing the view type and position so the caller can tell an add tap
 * from an image tap. setList trims the list and redraws everything.
 */
package com.valdato.realtimebus.ui.picture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.visible
import com.valdato.realtimebus.R
import com.valdato.realtimebus.widget.sortableninephoto.BGAImageView

class BasicImageAdapter(var context: Context, var imageList: List<String>)
    : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; the click
     * listener also receives them.
     */
    private val VIEW: Int = 1
    private val ADD_VIEW: Int = 2
    /**
     * Limit used for the add cell and the expand label; setList trims with the literal 4, which
     * matches it.
     */
    private val maxSize = 4

    class ViewHolderItem(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        val iv_item_nine_photo = v.findViewById<BGAImageView>(R.id.iv_item_nine_photo)
        val tv_expand_more = v.findViewById<TextView>(R.id.tv_expand_more)

    }

    class ViewHolderAddImage(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        val ivAddPhoto = v.findViewById<BGAImageView>(R.id.ivAddPhoto)
    }

    override fun getItemCount(): Int {
        // One extra slot is kept for the add cell while the list has at most maxSize entries.
        // Example: 2 images give 3 items; 4 give 5; 6 passed through the constructor give 6, with
        // no add cell.
        return if (imageList.size <= maxSize) (imageList.size + 1) else (imageList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAdd(position)) ADD_VIEW else VIEW
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderItem) {
            // The expand label shows only on the last image once the list reaches maxSize; with 4
            // images that is position 3. Every other cell hides it explicitly because holders are
            // reused.
            if (imageList.size >= maxSize) {
                if (position == imageList.lastIndex) {
                    holder.tv_expand_more.visible()
                } else {
                    holder.tv_expand_more.gone()
                }
            } else {
                holder.tv_expand_more.gone()
            }

            //需要注意的是RequestOptions被Glide认为是不可变的，这意味着修改RequestOptions的方法不会改变并返回原始的
            // RequestOptions，而是会返回一个已更改的克隆RequestOptions。
            // 根据你对所有Glide网络请求的需求使用RequestOptions对象,在创建请求时提供RequestOptions对象.
            Glide.with(context)
                    .load(imageList[position])
                    .apply(RequestOptions()
                            .placeholder(R.mipmap.icon_accident_default_image)
                            .error(R.mipmap.icon_accident_default_image)
                            .fallback(R.mipmap.icon_accident_default_image))
                    .into(holder.iv_item_nine_photo)

            holder.iv_item_nine_photo.setOnClickListener {
                // position is the value captured when the cell was bound, so the listener receives
                // the index and type of that binding.
                mOnItemClickListener?.onItemClick(it, getItemViewType(position), position)
            }
        } else if (holder is ViewHolderAddImage) {

            // The add cell loads no image; it only reports taps, with ADD_VIEW as the type.
            holder.ivAddPhoto.setOnClickListener {
                mOnItemClickListener?.onItemClick(it, getItemViewType(position), position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        // Any type other than VIEW gets the add layout.
        if (viewType == VIEW) {
            val v = LayoutInflater.from(context).inflate(R.layout.image_item_photo, parent, false)
            holder = ViewHolderItem(v)
        } else {
            val v = LayoutInflater.from(context).inflate(R.layout.image_item_add_photo, parent,
                    false)
            holder = ViewHolderAddImage(v)
        }
        return holder
    }

    fun setList(picsList: List<String>) {
        this.imageList = if (picsList.size > 4) {
            picsList.subList(0, 4)
        } else {
            picsList
        }
        // Full refresh, because both the item count and the position of the add cell can change.
        notifyDataSetChanged()
    }

    private fun isShowAdd(position: Int): Boolean {
        val size = if ((imageList.size) == 0) 0 else imageList.size
        // The add cell sits right after the last image, so its position equals the list size; an
        // empty list puts it at position 0.
        return position == size
    }

    //    内部点击接口

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Only one listener is kept, and a new call replaces the old one. Until one is set, taps do
     * nothing.
     */
    fun setOnItemClickListener(l: OnItemClickListener) {
        this.mOnItemClickListener = l
    }
}
