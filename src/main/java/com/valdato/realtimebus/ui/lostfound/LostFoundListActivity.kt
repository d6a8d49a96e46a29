/*
 * Shows a paged, pull-to-refresh list of lost items, filtered by a type and a date range that
 * arrive through routing. Tapping a row opens the detail screen. pageNo and mLostList are shared
 * between the request side (getData) and the result side (showLostFoundList). Refresh resets
 * pageNo to 1 before it requests. Load-more requests the current pageNo. Each result clears the
 * list on refresh, moves pageNo forward only when items came back, appends them, and rebinds the
 * adapter.
 */
package com.valdato.realtimebus.ui.lostfound

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LostFoundItem

@Route(path = "/user/LostFoundListActivity")
class LostFoundListActivity : BaseActivity<LostFoundContract.View, LostFoundContract.Presenter>(), LostFoundContract.View {

    private var mLostListAdapter: LostListAdapter? = null
    /**
     * startDate, endDate and lostType are set by the Autowired injector from string extras. Any of
     * them may stay null and is still sent as a request parameter.
     */
    @Autowired(name = "startDate")
    @JvmField
    var startDate: String? = null

    @Autowired(name = "endDate")
    @JvmField
    var endDate: String? = null

    @Autowired(name = "lostType")
    @JvmField
    var lostType: String? = null


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).text = "遗失物品列表"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(this)
        // The adapter is built over the same mLostList instance that showLostFoundList later
        // changes.
        mLostListAdapter = LostListAdapter(R.layout.layout_lost_item, mLostList)
        notDataView = layoutInflater.inflate(R.layout.layout_feedbacklist_default, null)
        notDataView?.findViewById<TextView>(R.id.tvHint)?.text = "暂无数据"
        // This placeholder view appears whenever the adapter holds no rows, for example after a
        // refresh that returned nothing.
        mLostListAdapter?.emptyView = notDataView

        findViewById<RecyclerView>(R.id.rvData).adapter = mLostListAdapter
        // Moves the RecyclerView to the front of the refresh layout's other children so it draws
        // on top of them.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).layout.bringChildToFront(findViewById<RecyclerView>(R.id.rvData))
        // The row at this position is sent as Serializable under the key the detail injector
        // reads.
        mLostListAdapter?.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/user/LostFoundDetailActivity").withSerializable("lostFoundItem", mLostListAdapter?.data?.get(position)).navigation()
        }

        pageNo = 1
        getData(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageNo = 1
            getData(true)
        }
        // Load-more keeps pageNo as it is, so it asks for the page after the last one that
        // returned items.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getData(false)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_lost_found_list
    }

    override fun getStatusBar(): Int {
        return 0
    }

    private fun getData(refresh: Boolean = false) {
        // state is always sent as "0". A null filter value goes into the map as null.
        val params = mutableMapOf<String, String?>("lostType" to lostType, "startDate" to startDate, "endDate" to endDate, "state" to "0")
        mPresenter.getLostFoundList(params, pageNo, refresh)
    }

    /**
     * Worked example: page 1 returns 15 items, so pageNo becomes 2. A load-more that returns 0
     * items leaves pageNo at 2, so the next load-more asks for page 2 again. Errors also arrive
     * here as an empty list.
     */
    override fun showLostFoundList(result: MutableList<LostFoundItem>, isRefresh: Boolean) {
        if (isRefresh) {
            mLostList?.clear()
        }
        // only move to the next page when this one returned items
        if (result.isNotEmpty()) {
            pageNo++
        }
        // Both indicators are finished on every result, whichever one started the request.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        mLostList?.addAll(result)
        // The list instance is the same one the adapter already holds, and it is handed back so
        // the rows redraw.
        mLostListAdapter?.setNewData(mLostList)
    }

    override var mPresenter: LostFoundContract.Presenter = LostFoundPresenter()

    private var notDataView: View? = null
    /**
     * The page number the next getData call will send. It starts at 1.
     */
    private var pageNo: Int = 1

    private var mLostList: ArrayList<LostFoundItem>? = arrayListOf()
}
