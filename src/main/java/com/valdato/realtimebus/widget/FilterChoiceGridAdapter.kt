/*
 * Keeps a flat list in which titles carry a nonzero group number and options have type 0. Each
 * option's group is found by looking back to the nearest title.
 */
package com.valdato.realtimebus.widget

import androidx.recyclerview.widget.RecyclerView
import com.valdato.realtimebus.entity.FilterGridItemBean

/**
 * 筛选列表：分组标题（type 为组号）后跟该组的选项（type 0），每组单选
 */
abstract class FilterChoiceGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var mData: List<FilterGridItemBean> = listOf()

    abstract fun initData(mData: List<FilterGridItemBean>)

    /** 0：选项；其他：分组标题 */
    override fun getItemViewType(position: Int): Int = if (mData[position].type == 0) 0 else 1

    /** 选项所在的组号，即它之前最近的标题的 type */
    private fun groupOf(position: Int): Int =
        (position downTo 0).firstOrNull { mData[it].type != 0 }?.let { mData[it].type } ?: 0

    /** 第 group 组中选中的选项 */
    fun getChoiceItem(group: Int): FilterGridItemBean? =
        mData.indices.firstOrNull { mData[it].type == 0 && mData[it].isChoice && groupOf(it) == group }?.let { mData[it] }

    /** 选中 position 的选项，同组其余选项取消 */
    fun changeStatus(position: Int) {
        // Example: for [title 2, option, option, title 5, option], position 4 is in group 5.
        // Options before any title count as group 0.
        val group = groupOf(position)
        // Each option's group is found by a backward scan, so this takes quadratic time.
        mData.forEachIndexed { i, item -> if (item.type == 0 && groupOf(i) == group) item.isChoice = i == position }
        notifyDataSetChanged()
    }
}
