/*
 * Binds each card row: shows the card number grouped in fours, the card name, the common-card
 * badge and the set/cancel-common label. It also shows or hides the overlay and button row from
 * the item's flags. Clicks on delete, set, root and overlay go to the adapter's child-click
 * listener.
 */
package com.valdato.realtimebus.ui.cardmanagement

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.CommonCardBean

class CardManagementAdapter(layoutResId: Int,data: MutableList<CommonCardBean>?) : BaseQuickAdapter<CommonCardBean, BaseViewHolder>(layoutResId,data) {
    /**
     * These hold the views of whichever row was bound last; each convert call replaces them.
     */
    private var tvSet:TextView?=null
    private var mMen:LinearLayout?=null
    private var tvDelete:TextView?=null
    private var mLlytBtn:LinearLayout?=null

    override fun convert(helper: BaseViewHolder, item: CommonCardBean?) {
        mMen=helper.getView(R.id.menban)
        tvSet=helper.getView(R.id.tvSet)
        tvDelete=helper.getView(R.id.tvDelete)
        val rlytRoot=helper.getView<FrameLayout>(R.id.rlyt_root)
        mLlytBtn=helper.getView(R.id.llyt_btn)

        // Spaces are removed, then a tab follows every four characters, e.g. "1234 5678 9012"
        // becomes "1234\t5678\t9012\t" with a trailing tab.
        helper.setText(R.id.txtBuscardnum, item?.no?.replace(" ","")?.replace("(.{4})".toRegex(), "$1\t"))
        helper.setText(R.id.txtBuscardName, item?.name)
        //如果是常用卡显示常用卡图标
        if(TextUtils.equals(item?.isCommon,"1")) helper.setGone(R.id.tvCommon,true)
        else helper.setGone(R.id.tvCommon,TextUtils.equals(item?.isSet,"1"))

        helper.addOnClickListener(R.id.tvDelete)
        helper.addOnClickListener(R.id.tvSet)
        helper.addOnClickListener(R.id.rlyt_root)
        helper.addOnClickListener(R.id.menban)
        // The flag isMen equal to "1" shows the overlay and the button row together; any other
        // value or null hides both.
        mMen?.visibility=if(TextUtils.equals(item?.isMen,"1"))View.VISIBLE else View.GONE
        mLlytBtn?.visibility=if(TextUtils.equals(item?.isMen,"1"))View.VISIBLE else View.GONE
        // Only isSet equal to "2" gives the set label; every other value, null included, shows the
        // cancel label.
        if(TextUtils.equals(item?.isSet,"2")) tvSet?.text="设置常用"
        else tvSet?.text="取消常用"
    }

}
