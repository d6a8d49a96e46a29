/*
 * Shows the user's customized-route demands as a paged list with pull-to-refresh and load-more.
 * Both gestures set pageNo and ask the presenter for that page. The presenter's reply comes back
 * through myCustomizedDemand, which either resets or extends customLineList and then hands it to
 * the adapter. pageNo is shared between the gesture handlers and the callback, so the reply is
 * read against whatever page was last requested.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.CustomLineModel
import kotlinx.android.synthetic.main.activity_my_custom.*

@Route(path = "/user/MyCustomActivity")
class MyCustomActivity:BaseActivity<MyCustomContract.View,MyCustomContract.Presenter>(), MyCustomContract.View {

    // Rows gathered across every page loaded so far; this whole list is given to the adapter after
    // each reply.
    private var customLineList: MutableList<CustomLineModel> = mutableListOf()
    // The adapter starts with its own empty list, and the first reply replaces it with
    // customLineList through setNewData.
    private val myCustomAdapter by lazy { MyCustomAdapter(mutableListOf()) }
    // The page counter starts at 1. If a load-more reply is empty, the counter is stepped back.
    // For example, after pages 1 and 2 load, the next pull asks for page 3; if page 3 is empty,
    // pageNo returns to 2, so the following pull asks for page 3 again.
    private var pageNo = 1
    override var mPresenter: MyCustomContract.Presenter = MyCustomPresenter()

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "我的定制"
        tv_rightbutton.gone()
        refreshOrder.setOnRefreshListener {
            pageNo =1
            mPresenter.myCustomizedDemand(pageNo)
        }
        refreshOrder.setOnLoadMoreListener {
            pageNo ++
            mPresenter.myCustomizedDemand(pageNo)
        }

        rvCustomLine.adapter = myCustomAdapter
        myCustomAdapter.emptyView = layoutInflater.inflate(R.layout.empty_view, rvCustomLine.parent as ViewGroup, false)
        mPresenter.myCustomizedDemand(pageNo)
    }

    override fun getStatusBar(): Int = 0

    override fun myCustomizedDemand(customLineModelList: List<CustomLineModel>?) {
        // The reply carries no page number, so pageNo decides whether to replace or extend the
        // list and which gesture animation to end.
        if(pageNo==1){
            customLineList.clear()
            refreshOrder.finishRefresh()
        }else{
            refreshOrder.finishLoadMore()
        }

        // A null reply and an empty reply are handled the same way, and the presenter sends an
        // empty list when a request fails.
        if(customLineModelList.isNullOrEmpty()){
            if(pageNo>1){
                pageNo --
            }
        }else{
            customLineList.addAll(customLineModelList)
        }
        myCustomAdapter.setNewData(customLineList)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_custom
    }

}
