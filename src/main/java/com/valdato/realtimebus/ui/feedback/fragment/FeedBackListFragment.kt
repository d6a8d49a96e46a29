/*
 * Shows a paged list of the stored user's feedback items, with pull-to-refresh and load-more. The
 * fragment owns one list, mFeedBackList, and a page counter. Every refresh path resets the counter
 * to 1 and asks the presenter with isRefresh true, while load-more asks for the current page with
 * false. The presenter answers through showFeedBackList. That method clears the list on refresh,
 * advances the page only when rows arrived, stops both refresh indicators, appends the rows and
 * rebinds the adapter.
 */
package com.valdato.realtimebus.ui.feedback.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdato.commonlib.base.BaseFragment
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.adapter.FeedBackListAdapter
import com.valdato.realtimebus.entity.FeedBackItem

open class FeedBackListFragment : BaseFragment<FeedBackListContract.View, FeedBackListContract.Presenter>(), FeedBackListContract.View {

    private var mFeedBackListAdapter: FeedBackListAdapter? = null
    private var mSpUtils: SPUtils? = null
    /**
     * Next page to request. It starts at 1 and grows only after a non-empty page, so load-more
     * after an empty page asks for the same page again.
     */
    private var pageNo = 1
    private var notDataView : View?=null
    override var mPresenter: FeedBackListContract.Presenter = FeedBackListPresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_feedbacklist
    }

    override fun initData() {

    }
    private var mFeedBackList: ArrayList<FeedBackItem>? = ArrayList()


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        mSpUtils = SPUtils(activity)
        requireView().findViewById<RecyclerView>(R.id.recy_feedback).layoutManager = LinearLayoutManager(activity)
        mFeedBackListAdapter =FeedBackListAdapter(R.layout.layout_feedback_item,mFeedBackList)
        // The adapter shows this empty view whenever the bound list has no rows.
        notDataView = layoutInflater.inflate(R.layout.layout_feedbacklist_default,null)
        mFeedBackListAdapter!!.setEmptyView(notDataView)
        requireView().findViewById<RecyclerView>(R.id.recy_feedback).adapter = mFeedBackListAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).layout.bringChildToFront(requireView().findViewById<RecyclerView>(R.id.recy_feedback))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Refresh restarts from the first page, and isRefresh true makes showFeedBackList drop
            // the old rows before adding the new ones.
            pageNo = 1
            mPresenter.getFeedBackList(mSpUtils?.getString("user_id"),pageNo,true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Load-more leaves pageNo unchanged here, because showFeedBackList advances it once
            // the page has arrived.
            mPresenter.getFeedBackList(mSpUtils?.getString("user_id"),pageNo,false)
        }

        pageNo = 1
        mPresenter.getFeedBackList(mSpUtils?.getString("user_id"),pageNo,true)
    }
    fun refreshData(){
        pageNo = 1
        mPresenter.getFeedBackList(mSpUtils?.getString("user_id"),pageNo,true)
    }

    /**
     * Example: after a refresh returns rows, pageNo goes from 1 to 2, so the next load-more
     * fetches page 2 and appends to the kept rows.
     */
    override fun showFeedBackList(result: List<FeedBackItem>?, isRefresh: Boolean) {
        if (isRefresh){
            mFeedBackList?.clear()
        }
        if (result != null&& result.isNotEmpty()){
            pageNo++
        }
        // Both indicators are finished on every response, because the same callback serves refresh
        // and load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // A null result is appended as nothing, so a refresh that returns null leaves the list
        // empty.
        mFeedBackList?.addAll(result?: ArrayList())
        mFeedBackListAdapter?.setNewData(mFeedBackList)
    }
}
