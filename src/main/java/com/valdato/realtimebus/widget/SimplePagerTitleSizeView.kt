/*
 * Enlarges and bolds the selected tab title and restores the others, after the parent class
 * applies its own selection change.
 */
package com.valdato.realtimebus.widget

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 标签标题：选中时字号变大并加粗，未选中时恢复
 */
class SimplePagerTitleSizeView(context: Context) : SimplePagerTitleView(context) {

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // Sizes are in sp, so they follow the user's font scale: 18 when selected, 15 otherwise.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        typeface = Typeface.DEFAULT
    }
}
