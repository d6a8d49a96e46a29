/*
 * Binds each tag model to a list row, showing its keyword through emptyValue and mirroring its
 * isSelected flag on the row's shadow layout.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lihang.ShadowLayout
import com.valdato.commonlib.ext.emptyValue
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TagModel

class ObjectiveAdapter(data: MutableList<TagModel>?) : BaseQuickAdapter<TagModel, BaseViewHolder>(R.layout.layout_objective_tag_item, data) {

    override fun convert(holder: BaseViewHolder, item: TagModel) {
        holder.setText(R.id.objectiveName, String.emptyValue(item.keyWord))
        // This is set on every bind, so a recycled row never keeps a previous tag's selection.
        holder.getView<ShadowLayout>(R.id.slRoot).isSelected = item.isSelected
    }

}
