/*
 * Shows the user's cards in a pager and opens the card pages from its buttons. initData asks the
 * presenter for the card list. callCardList rebuilds mCards from the cards DBManager returns for
 * the user, followed by server cards not matched locally, then refreshes the pager and the empty
 * view. A change reported by CommonCardAddNotifyManager or a CardMessage on EventBus reruns the
 * same query; both listeners are added in initView and removed in onDestroyView.
 */
package com.valdato.realtimebus.ui.home.cardbag

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.commonlib.base.BaseFragment
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.adapter.CardBannerHolder
import com.valdato.realtimebus.db.CommonCardAddNotifyManager
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.entity.BusCardBean
import com.valdato.realtimebus.entity.CardMessage
import com.valdato.realtimebus.entity.CommonCardBean
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.fragment_cardbag.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 卡包：用户的实体公交卡（常用卡在前），卡管理、充值、网点、余额、交易查询和 NFC 圈存入口
 */
class CardBagFragment : BaseFragment<CardBagContract.View, CardBagContract.Presenter>(), CardBagContract.View,
        CommonCardAddNotifyManager.OnCommonCardChange {

    override var mPresenter: CardBagContract.Presenter = CardBagPresenter()
    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged, or ViewPager throws on a count mismatch.
     */
    private val mCards = mutableListOf<CommonCardBean>()
    /**
     * Null until initData runs, so a listener-triggered query before then, or a user with no
     * stored user_id, passes null to the presenter.
     */
    private var mUserId: String? = null

    override fun getContentLayoutId(): Int = R.layout.fragment_cardbag

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        vpCard.adapter = object : PagerAdapter() {
            override fun getCount(): Int = mCards.size
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a card that
            // moved or changed is redrawn.
            override fun getItemPosition(obj: Any): Int = POSITION_NONE
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val holder = CardBannerHolder()
                val page = holder.createView(container.context)
                holder.UpdateUI(container.context, position, mCards[position])
                container.addView(page)
                return page
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // 充值当前展示的卡，无卡时在充值页输入卡号
        tvRecharge.setOnClickListener {
            // getOrNull gives null when the list is empty, so cardNum is sent as null instead of
            // an index error being thrown.
            ARouter.getInstance().build("/card/EbusRechargeActivity")
                    .withString("cardNum", mCards.getOrNull(vpCard.currentItem)?.no)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        tvOutlets.setOnClickListener {
            ARouter.getInstance().build("/card/RechargingSpotActivity").navigation(activity, LoginNavigationCallbackImpl())
        }
        // The four remaining entries share one handler shape, and each goes through
        // LoginNavigationCallbackImpl like the two above.
        for ((entry, path) in listOf(tvCardManage to "/card/CardManagementActivity", tvBalance to "/card/QueryBalanceActivity",
                tvTransaction to "/card/TransactionQueryActivity", tvNfcLoad to "/card/CreditForLoadActivity")) {
            entry.setOnClickListener { ARouter.getInstance().build(path).navigation(activity, LoginNavigationCallbackImpl()) }
        }
        CommonCardAddNotifyManager.getInstance().addOnCommonCardChangeListener(this)
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        mUserId = RealTimeApp.instance.mSPUtils?.getString("user_id")
        mPresenter.queryCardList(mUserId)
    }

    override fun callCardList(busCardList: List<BusCardBean?>?) {
        val db = DBManager.getInstance(RealTimeApp.instance)
        // Cleared first, so repeated queries do not pile up duplicate cards.
        mCards.clear()
        db.getTopThreeHistoryByUid(mUserId)?.let { mCards.addAll(it) }
        // Adds only the server cards for which checkSameKey is false for their userId and uuid
        // pair, after the local ones, with isMen and isSet left null.
        busCardList?.filterNotNull()?.filter { !db.checkSameKey(it.userId, it.uuid) }?.forEach {
            mCards.add(CommonCardBean().apply {
                userId = it.userId
                uuid = it.uuid
                name = it.busCardName
                no = it.busCardNo
                isCommon = it.isCommon
            })
        }
        // The ?. calls skip the update when the view is gone, for example when an answer arrives
        // after onDestroyView.
        vpCard?.adapter?.notifyDataSetChanged()
        vpCard?.visibility = if (mCards.isEmpty()) View.GONE else View.VISIBLE
        tvNoCard?.visibility = if (mCards.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCommonCardChange() {
        mPresenter.queryCardList(mUserId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardMessage(message: CardMessage) {
        mPresenter.queryCardList(mUserId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CommonCardAddNotifyManager.getInstance().removeOnCommonCardChangeListener(this)
        // Removing both listeners here, to match initView, stops reloads from reaching a fragment
        // that has no view.
        EventBus.getDefault().unregister(this)
    }
}
