/*
 * RecyclerView adapter for the list in the filter popup. It mixes two kinds of rows built from
 * FilterGridItemBean items in mData: view type 0 makes a tab row with a checkable option, and any
 * other type makes a title row showing the item's title. initData swaps in a new list and
 * refreshes every row. Clicking a tab wraps the item and its view in a Data object and passes it
 * with code 976 to the registered callback, then calls changeStatus for that position.
 */
package com.valdato.realtimebus.widget

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.Data
import com.valdato.realtimebus.entity.FilterGridItemBean
import kotlinx.android.synthetic.main.item_filterchoice_tab.view.*
import kotlinx.android.synthetic.main.item_filterchoice_title.view.*

/**
 * 筛选弹出框中列表的Adapter
 */

class FilterChoiceAdapter : FilterChoiceGridAdapter() {

    override fun initData(mData: List<FilterGridItemBean>) {
        this.mData = mData
        notifyDataSetChanged()
    }

    // Stays null until setCallBack is called; until then, clicks only run changeStatus.
    private var mCallBack: CallBack? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val tabHolder = holder as TabHolder
            tabHolder.bindData(position)
        } else {
            val titleHolder = holder as TitleHolder
            titleHolder.bindData(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches assign the holder, so the !! below never throws.
        var mHolder: RecyclerView.ViewHolder? = null
        if (viewType == 0) {
            // The view is inflated without a parent, so the layout_* attributes on the item
            // layout's root are not resolved against the RecyclerView.
            val tabView = View.inflate(parent.context, R.layout.item_filterchoice_tab, null)
            mHolder = TabHolder(tabView)
        } else {
            val titleView = View.inflate(parent.context, R.layout.item_filterchoice_title, null)
            mHolder = TitleHolder(titleView)
        }

        return mHolder!!
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setCallBack(callBack: CallBack) {
        this.mCallBack = callBack
    }

    inner class TabHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(position: Int) {
            val data = mData[position] as FilterGridItemBean
            itemView.cb_item_tab?.text = data.name
            // A chosen item shows #3386EF text and an unchosen one shows #323233; the checked
            // state follows the same flag.
            itemView.cb_item_tab?.setTextColor(
                    if (data.isChoice) Color.parseColor("#3386EF") else Color.parseColor("#323233")
            )
            itemView.cb_item_tab?.isChecked = data.isChoice
            // A null minLines falls back to one line.
            itemView.cb_item_tab?.minLines = if (data.minLines == null) 1 else data.minLines!!
            itemView.cb_item_tab.setOnClickListener {
                val data = Data()
                // The clicked list item itself is passed in the no field, and the checkbox view
                // goes in view.
                data.no = mData[position]
                data.view = itemView.cb_item_tab
                mCallBack?.onBackData(976, data)

                // This runs after the callback, so the callback is notified before changeStatus is
                // applied.
                changeStatus(position)
            }
        }
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(position: Int) {
            // Title rows show only the item's title field.
            itemView.tv_item_title.text = (mData[position] as FilterGridItemBean).title
        }

    }

}
