/*
 * Shows the user's ticket orders as a paged list with pull-to-refresh and load-more, and opens an
 * order's detail page when a row is tapped. The gestures set pageNo and ask the presenter for that
 * page. The reply comes back through ticketOrderListByUser, which resets or extends orderAllList.
 * The adapter is built on that same list object, so changes to orderAllList are also changes to
 * the adapter's data.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TicketOrderModel
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.activity_my_order.*

@Route(path = "/user/MyOrderActivity")
class MyOrderActivity:BaseActivity<MyOrderContract.View,MyOrderContract.Presenter>(), MyOrderContract.View {

    // This is the same list object the adapter holds. Calling clear() on the first page empties
    // the adapter's data as well, until setNewData refreshes the rows.
    private var orderAllList: MutableList<TicketOrderModel> = mutableListOf()
    private val myOrderAdapter by lazy { MyOrderAdapter(orderAllList) }
    // A 1-based page counter. It is stepped back when a load-more page comes back empty, so the
    // next pull asks for the same page again.
    private var pageNo = 1
    override var mPresenter: MyOrderContract.Presenter = MyOrderPresenter()

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "我的订单"
        tv_rightbutton.gone()

        rvTicketOrder.adapter = myOrderAdapter
        myOrderAdapter.emptyView = layoutInflater.inflate(R.layout.empty_view, rvTicketOrder.parent as ViewGroup, false)
        refreshOrder.setOnRefreshListener {
            pageNo =1
            mPresenter.ticketOrderListByUser(pageNo)
        }
        refreshOrder.setOnLoadMoreListener {
            pageNo ++
            mPresenter.ticketOrderListByUser(pageNo)
        }

        // The tapped order's id, departure time and return time are passed to the detail page.
        // Navigation runs with LoginNavigationCallbackImpl as its callback, and any of these
        // values may be null.
        myOrderAdapter.setOnItemClickListener { adapter, view, position ->
            val ticketOrderModel = myOrderAdapter.getItem(position)
            ARouter.getInstance().build("/user/OrderTicketDetailActivity")
                .withString("orderId", ticketOrderModel?.id)
                .withString("departureTime", ticketOrderModel?.departureTime)
                .withString("returnTime", ticketOrderModel?.returnTime)
                .navigation(this, LoginNavigationCallbackImpl())
        }

        mPresenter.ticketOrderListByUser(pageNo)
    }

    override fun getStatusBar(): Int = 0

    override fun ticketOrderListByUser(orderList: List<TicketOrderModel>?){
        // The reply has no page number of its own, so the current pageNo decides between replacing
        // and extending the list.
        if(pageNo==1){
            orderAllList.clear()
            refreshOrder.finishRefresh()
        }else{
            refreshOrder.finishLoadMore()
        }

        // The first page never steps pageNo below 1, even when it comes back empty; in that case
        // the empty view appears.
        if(orderList.isNullOrEmpty()){
            if(pageNo>1){
                pageNo --
            }
        }else{
            orderAllList.addAll(orderList)
        }
        myOrderAdapter.setNewData(orderAllList)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_order
    }

}
