/*
 * Lets the user pick one of their saved bus cards and returns it to the calling screen. The screen
 * is built in initView and then asks the presenter for the card list. The presenter's answer
 * arrives in callCardList, which refills the list the adapter already holds. Tapping a row's
 * relatChoose view sets result code 4100 with the card's name, number and isInput flag, then
 * finishes.
 */
package com.valdato.realtimebus.ui.riding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.BusCardBean
import com.valdato.realtimebus.ui.cardmanagement.CardManageContract
import com.valdato.realtimebus.ui.cardmanagement.CardManagePresenter

class ChooseBusCardActivity : BaseActivity<CardManageContract.View, CardManageContract.Presenter>(), CardManageContract.View {

    override var mPresenter: CardManageContract.Presenter = CardManagePresenter()
    private var mChooseBusCarAdapter: ChooseBusCarAdapter? = null
    /**
     * This same list instance is handed to the adapter, so refilling it in callCardList updates
     * what the adapter shows.
     */
    private var mBusCardList: MutableList<BusCardBean>? = arrayListOf()


    override fun getContentLayoutId(): Int {
        return R.layout.activity_choosebuscard
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun callDeleteBusCard(isSuccess: Boolean, position: Int) {

    }

    override fun callCardList(busCardList: MutableList<BusCardBean>?) {
        // The list is cleared first so that repeated callbacks do not duplicate cards. A null
        // result leaves the list empty, and the adapter then shows its empty view.
        mBusCardList?.clear()
        if (busCardList != null) {
            mBusCardList?.addAll(busCardList)
        }
        mChooseBusCarAdapter?.setNewData(mBusCardList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).apply {
            this.text = "实体公交卡"
        }
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.recyCard).setLayoutManager(LinearLayoutManager(this@ChooseBusCardActivity));
        // 设置adapter
        mChooseBusCarAdapter = ChooseBusCarAdapter(R.layout.layout_choosebuscar_item, mBusCardList)
        findViewById<RecyclerView>(R.id.recyCard).setAdapter(mChooseBusCarAdapter)

        var v = findViewById<RecyclerView>(R.id.recyCard).getParent() as ViewGroup
        // The empty view is inflated against the RecyclerView's parent for layout params, with
        // attachToRoot false. The adapter places the view itself.
        var mEmptyView: View? = layoutInflater.inflate(R.layout.empty_view, v,false);
        mChooseBusCarAdapter?.setEmptyView(mEmptyView);

        mChooseBusCarAdapter?.setOnItemChildClickListener { adapter, view, position ->
            var busCard = adapter.getItem(position) as BusCardBean
            var intent = Intent(this@ChooseBusCardActivity, EbusRechargeActivity::class.java)
            intent.putExtra("name" , busCard.busCardName)
            // Spaces are stripped before the number is returned. For example, "1234 5678" becomes
            // "12345678".
            intent.putExtra("num" , busCard.busCardNo.replace(" ",""))
            intent.putExtra("isInput" , busCard.isInput)
            // 4100 is the result code the caller must check for when it reads these extras.
            setResult(4100 , intent)
            finish()
        }

        // The query runs last, after the adapter exists, so callCardList has an adapter to update.
        // A missing user_id is passed through as null.
        mPresenter.queryCardList(RealTimeApp.instance.mSPUtils?.getString("user_id"))
    }
}
