/*
 * Lists the user's physical bus cards and lets the user delete a card, expand one row, or toggle a
 * card as a locally stored common card, with at most three per user. initView resolves the user
 * id, wires the adapter and click handling, then asks the presenter for the list. The presenter
 * answers through callCardList and callDeleteBusCard. mCardList is shared with the adapter, and
 * the click handler edits the "1"/"2" string flags isMen, isSet and isCommon on its items before
 * redrawing. Common cards live in DBManager's table, and each insert or delete there is announced
 * through CommonCardAddNotifyManager.
 */
package com.valdato.realtimebus.ui.cardmanagement

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.db.CommonCardAddNotifyManager
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.entity.BusCardBean
import com.valdato.realtimebus.entity.CardMessage
import com.valdato.realtimebus.entity.CommonCardBean
import com.valdato.realtimebus.service.UserInfoManager
import org.greenrobot.eventbus.EventBus

/**
 * @des 实体卡管理页
 */
@Route(path = "/card/CardManagementActivity")
class CardManagementActivity : BaseActivity<CardManageContract.View, CardManageContract.Presenter>(), CardManageContract.View {

    override var mPresenter: CardManageContract.Presenter = CardManagePresenter()

    private var mCardManagementAdapter: CardManagementAdapter? = null

    override fun getContentLayoutId(): Int = R.layout.activity_cardmanagement

    override fun getStatusBar(): Int = 0

    /**
     * Handed to the adapter at construction. callCardList may swap in a new list, and setNewData
     * then keeps the adapter on the same instance.
     */
    private var mCardList: MutableList<CommonCardBean>? = mutableListOf()

    /**
     * The last tapped item. callDeleteBusCard reads it to remove the local common-card row, so it
     * must still be the card whose deletion was confirmed.
     */
    private var busCard: CommonCardBean? = null

    private var mUserId: String? = ""

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.navigationbar_text_title).text = "实体公交卡"

        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener { finish() }

        val iv_right = findViewById<ImageView>(R.id.navigationbar_image_serch)
        iv_right.visibility = View.VISIBLE

        val recyCard = findViewById<RecyclerView>(R.id.recyCard)
        recyCard.layoutManager = LinearLayoutManager(this)

        // Uses the logged-in uid when it is non-empty. Otherwise it falls back to the stored
        // "user_id" preference, which can leave mUserId null.
        mUserId = if (!TextUtils.isEmpty(UserInfoManager.getInstance(this).uid)) {
            UserInfoManager.getInstance(this).uid
        } else {
            RealTimeApp.getInstance().mSPUtils?.getString("user_id")
        }

        mCardManagementAdapter = CardManagementAdapter(R.layout.layout_cardmanage_item, mCardList)
        recyCard.adapter = mCardManagementAdapter

        // Inflated against the RecyclerView's parent for layout params but not attached. The
        // adapter takes ownership of it as its empty view.
        val emptyView = this.layoutInflater.inflate(R.layout.empty_view, recyCard.parent as ViewGroup, false)
        mCardManagementAdapter?.setEmptyView(emptyView)
        mCardManagementAdapter?.bindToRecyclerView(recyCard)


        //适配器 点击事件
        mCardManagementAdapter?.setOnItemChildClickListener { adapter, view, position ->
            busCard = adapter.getItem(position) as CommonCardBean
            val llyt_btn = adapter.getViewByPosition(position, R.id.llyt_btn) as LinearLayout
            val menban = adapter.getViewByPosition(position, R.id.menban) as LinearLayout
            when (view.id) {
            //删除卡
                R.id.tvDelete -> {
                    val build = AlertDialog.Builder(this)
                    build.setTitle("提示")
                    build.setMessage("确定要删除" + busCard?.name + "?")
                    // The tapped position is captured here and passed along with the uuid, so a
                    // successful delete removes the row at that index.
                    build.setPositiveButton("确定") { dialog, which ->
                        mPresenter.deleteBusCard(busCard?.uuid, position)
                        dialog.dismiss()
                    }
                    build.setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    build.show()
                }
            //展开 收起 适配器
                R.id.rlyt_root -> {
                    // setOtherGoneMen below sets this card to "1" again and every other card to
                    // "2", so only one row holds "1".
                    busCard?.isMen = "1"

                    // isSet is only recomputed when both ids are non-empty. If the user has no
                    // stored rows, it becomes "2" without a lookup. Otherwise it is "1" when this
                    // userId/uuid pair is stored and "2" when it is not.
                    if (!StringUtils.isEmpty(busCard?.userId) && !StringUtils.isEmpty(busCard?.uuid)) {
                        // The row count uses mUserId, while the pair lookup uses the card's own
                        // userId.
                        if (DBManager.getInstance(this).getCountByUid(mUserId) > 0) {
                            val isCommonCard = DBManager.getInstance(this).checkSameKey(busCard?.userId, busCard?.uuid)
                            busCard?.isSet = if (!isCommonCard) "2" else "1"
                        } else {
                            busCard?.isSet = "2"
                        }
                    }
                    setOtherGoneMen(busCard?.uuid)
                    mCardManagementAdapter?.notifyDataSetChanged()
                }
                R.id.menban -> {
                    // Only this card is reset to "2". The other cards were already set to "2" by
                    // the expand branch.
                    busCard?.isMen = "2"
                    mCardManagementAdapter?.notifyDataSetChanged()
                }
            //设置常用卡
                R.id.tvSet -> {
                    // Toggles the card. If it is not stored, it is inserted only while its user
                    // has fewer than 3 rows: with 2 stored, it becomes the third; with 3 stored,
                    // only the message shows. If it is already stored, it is deleted and its flags
                    // go back to "2".
                    if (!StringUtils.isEmpty(busCard?.userId) && !StringUtils.isEmpty(busCard?.uuid)) {
                        val isCommonCard = DBManager.getInstance(this).checkSameKey(busCard?.userId, busCard?.uuid)
                        if (!isCommonCard) {
                            if (DBManager.getInstance(this).getCountByUid(busCard?.userId) < 3) {
                                val card=CommonCardBean()
                                card.userId=busCard?.userId
                                card.uuid=busCard?.uuid
                                card.name=busCard?.name
                                card.no=busCard?.no
                                card.isCommon="1"
                                DBManager.getInstance(this).insertIntoHistoryTable(card)
                                // Listeners are notified after the row is written, so they see the
                                // new entry.
                                CommonCardAddNotifyManager.getInstance().dispatchAddChanage()

                                busCard?.isSet = "1"
                                busCard?.isCommon = "1"
                            } else {
                                showMessage("最多设置3张常用卡")
                            }
                        } else {
                            busCard?.isSet = "2"
                            busCard?.isCommon = "2"
                            DBManager.getInstance(this).deleteOneWithKey(busCard?.userId!!, busCard?.uuid!!)
                            CommonCardAddNotifyManager.getInstance().dispatchDelete()
                        }
                    }
                    // Every tvSet tap ends with this card's isMen set to "2", including when the
                    // limit message was shown.
                    busCard?.isMen = "2"
                    mCardManagementAdapter?.notifyDataSetChanged()

                }
            }
        }
        // The first load happens after the adapter exists, so the callback has a target for
        // setNewData.
        mPresenter.queryCardList(mUserId)

        iv_right.setOnClickListener {
            // The request code 0x1011 is matched in onActivityResult.
            startActivityForResult(Intent(this, AddBusCardActivity::class.java), 0x1011)
        }
    }

    /**
     * 设置其它卡蒙版不可见
     */
    private fun setOtherGoneMen(uuid: String?) {
        // Cards are matched by uuid using TextUtils.equals, which treats two null values as equal.
        if (mCardList != null && mCardList!!.isNotEmpty()) {
            for (i in 0 until mCardList!!.size) {
                if (TextUtils.equals(uuid, mCardList!![i].uuid)) {
                    mCardList!![i].isMen = "1"
                } else {
                    mCardList!![i].isMen = "2"
                }
            }
        }
    }

    override fun callCardList(busCardList: MutableList<BusCardBean>?) {
        if (busCardList != null) {
            // If busCardList is null, this step is skipped, and the current list is simply handed
            // to the adapter again.
            mCardList?.clear()
            var count = DBManager.getInstance(this).getCountByUid(mUserId)
            if (count > 0) {
                // When common cards are stored, the list becomes those stored rows, followed by
                // the server cards not already stored. For example, stored A with server A, B, C
                // gives A, B, C, where A comes from the table.
                mCardList = DBManager.getInstance(this).getTopThreeHistoryByUid(mUserId) as MutableList<CommonCardBean>
                for (i in 0 until busCardList.size) {
                    val commonCard = CommonCardBean()
                    commonCard.userId =  busCardList[i].userId
                    commonCard.uuid = busCardList[i].uuid
                    commonCard.name = busCardList[i].busCardName
                    commonCard.no = busCardList[i].busCardNo
                    // isCommon is taken from the server value, not from the local table.
                    commonCard.isCommon = busCardList[i].isCommon
                    if (!DBManager.getInstance(this).checkSameKey(commonCard.userId, commonCard.uuid)) {
                        mCardList?.add(commonCard)
                    }
                }
            } else {
                for (i in 0 until busCardList.size) {
                    val commonCard = CommonCardBean()
                    commonCard.userId =  busCardList[i].userId
                    commonCard.uuid = busCardList[i].uuid
                    commonCard.name = busCardList[i].busCardName
                    commonCard.no = busCardList[i].busCardNo
                    commonCard.isCommon = busCardList[i].isCommon
                    mCardList?.add(commonCard)
                }
            }
        }

        // Passes the possibly replaced list object, so the adapter and mCardList share one
        // instance for later edits.
        mCardManagementAdapter?.setNewData(mCardList)
        mCardManagementAdapter?.notifyDataSetChanged()

    }

    override fun callDeleteBusCard(isSuccess: Boolean, position: Int) {
        if (isSuccess) {
            if (mCardList != null && mCardList!!.isNotEmpty()) {
                // Removes by the position captured at tap time.
                mCardList?.removeAt(position)
                mCardManagementAdapter?.notifyDataSetChanged()
                if (!StringUtils.isEmpty(busCard?.userId) && !StringUtils.isEmpty(busCard?.uuid)) {
                    // Removes the deleted card's local common-card row and notifies listeners.
                    // This only happens when that user has any stored rows and both ids are
                    // non-empty.
                    if (DBManager.getInstance(this).getCountByUid(busCard?.userId) > 0) {
                        DBManager.getInstance(this).deleteOneWithKey(busCard?.userId!!, busCard?.uuid!!)
                        CommonCardAddNotifyManager.getInstance().dispatchDelete()
                    }
                }
            }
            // Posted after every successful delete, even when the list was already empty.
            EventBus.getDefault().post(CardMessage(4180))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return with result code 0x1012 from the add screen triggers the event and a
        // reload.
        if (requestCode == 0x1011 && resultCode == 0x1012) {
            EventBus.getDefault().post(CardMessage(4180))
            mPresenter.queryCardList(mUserId)
        }
    }

}
