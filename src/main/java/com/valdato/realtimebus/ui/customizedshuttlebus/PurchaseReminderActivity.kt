/*
 * Shows the purchase-notes screen. initView sets up the title bar, attaches the adapter and asks
 * the presenter to fetch notes for the corpId of a dictionary channel entry. The presenter answers
 * through ticketingPurchaseInfo, which flattens each model's string list into numbered adapter
 * rows.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ChannelModel
import com.valdato.realtimebus.entity.PurchaseModel
import com.valdato.realtimebus.util.AppDict

class PurchaseReminderActivity : BaseActivity<PurchaseReminderContract.View, PurchaseReminderContract.Presenter>(), PurchaseReminderContract.View {
    /**
     * Looked up on first access; if the entry is absent this is null, and a null corpId is sent.
     */
    private val channelModel: ChannelModel? by lazy {
        AppDict.getDicInstance().getChannelItems("1014")
    }
    private val purchaseAdapter: PurchaseAdapter by lazy {
        PurchaseAdapter(arrayListOf())
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_purchase_reminder
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override var mPresenter: PurchaseReminderContract.Presenter = PurchaseReminderPresenter()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "购买须知"
        findViewById<TextView>(R.id.tv_rightbutton).gone()
        findViewById<RecyclerView>(R.id.rvPruChase).adapter = purchaseAdapter
        // Runs after the adapter is attached, so the callback always has a list to fill.
        mPresenter.ticketingPurchaseInfo(channelModel?.corpId)
    }

    override fun ticketingPurchaseInfo(purchaseModelList: MutableList<PurchaseModel>?) {
        // Two models holding 2 and 3 strings give 5 rows numbered 1 to 5; null inner lists count
        // as empty.
        purchaseAdapter.setNewData(purchaseModelList?.flatMap { it.list.orEmpty() })
    }
}
