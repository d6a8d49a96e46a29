/*
 * Adapter for the home page list that picks each row's layout from its HomeMenuEnum section. An
 * IconArea row gets a fresh IconAreaAdapter in its nested RecyclerView, filled from the section's
 * model list. Taps on an icon are passed to the listener set through setItemListener.
 */
package com.valdato.realtimebus.ui.home

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.HomeMenuEnum
import com.valdato.realtimebus.entity.HomeSectionModel
import com.valdato.realtimebus.entity.IconModel

/**
 * 首页Adapter
 */

class HomePageAdapter<T>(data: MutableList<HomeSectionModel<T>>?,var context: Context) : BaseMultiItemQuickAdapter<HomeSectionModel<T>, BaseViewHolder>(data) {

    /**
     * Each layout is keyed by its enum constant's ordinal. The item type a HomeSectionModel
     * reports must equal that ordinal for the row to get the matching layout.
     */
    init {
        addItemType(HomeMenuEnum.NoticeArea.ordinal, R.layout.layout_home_notice_area)
        addItemType(HomeMenuEnum.BannerArea.ordinal, R.layout.layout_home_banner_area)
        addItemType(HomeMenuEnum.IconArea.ordinal, R.layout.layout_home_icon_area)
        addItemType(HomeMenuEnum.PasterArea.ordinal, R.layout.layout_home_paster_area)
    }

    /**
     * Null until setItemListener is called; icon taps made before then are dropped.
     */
    private var itemListener : ItemListener? = null

    fun setItemListener(listener : ItemListener){
        this.itemListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: HomeSectionModel<T>?) {
        when (item?.homeMenuEnum) {
            HomeMenuEnum.IconArea -> {
                // The safe cast checks only that the model is a MutableList, not its element type.
                // Any other model, or null, gives an empty list.
                val iconList = item.sectionModel as? MutableList<IconModel> ?: ArrayList()
                // A new nested adapter and click listener are created on every bind, so a recycled
                // row never keeps the previous row's icons.
                val adapter = IconAreaAdapter(mutableListOf())
                helper.getView<RecyclerView>(R.id.rvIconArea).adapter = adapter
                adapter.setNewData(iconList)
                adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
                    val model = baseQuickAdapter.getItem(position) as? IconModel
                    if (model!=null){
                        itemListener?.onItemClick(model)
                    }
                }
            }
            HomeMenuEnum.NoticeArea -> TODO()
            HomeMenuEnum.BannerArea -> TODO()
            HomeMenuEnum.PasterArea -> TODO()
            null -> TODO()
        }
    }

}
