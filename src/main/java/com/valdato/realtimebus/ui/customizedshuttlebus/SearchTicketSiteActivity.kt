/*
 * Lets the user search stations by keyword and send one back to the screen that opened this one.
 * Typing a keyword that is not empty asks the shared search presenter for matches.
 * callSearchTheSiteList then refills mLocSiteList, and the adapter redraws from that list.
 * Clearing the text empties the list without sending a request. Tapping an item child ends the
 * activity and returns the chosen LocationSiteBean together with selectType.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.textWatcher
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.SpaceVerticalDecoration
import com.valdato.commonlib.widget.clearedit.ClearEditText
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LocationSiteBean
import com.valdato.realtimebus.ui.searchsite.SearchSiteAdapter
import com.valdato.realtimebus.ui.searchsite.SearchSiteContract
import com.valdato.realtimebus.ui.searchsite.SearchSitePresenter

/**
 * 搜索站点界面 预约班车 (绑定目的地搜索站点)
 */
@Route(path = "/user/SearchTicketSiteActivity")
class SearchTicketSiteActivity : BaseActivity<SearchSiteContract.View, SearchSiteContract.Presenter>(), SearchSiteContract.View {
    var mSearchAdapter: SearchSiteAdapter? = null
    private var notDataView: View? = null
    @Autowired(name = "type")
    @JvmField
    var selectType = 0
    override var mPresenter: SearchSiteContract.Presenter = SearchSitePresenter()
    /**
     * This one list is handed to the adapter when the adapter is created. Each update clears and
     * refills it rather than replacing it.
     */
    var mLocSiteList: MutableList<LocationSiteBean>? = ArrayList()

    companion object {
        // Result code set when a site is picked; the caller must check for this value before it
        // reads RESULTDATA.
        const val RESULTCODE = 4132 //返回码
    }

    override fun callSearchTheSiteList(mLocationSiteList: MutableList<LocationSiteBean>?) {
        if (mLocationSiteList != null && mLocationSiteList.isNotEmpty()) {
            mLocSiteList?.clear()
            mLocSiteList?.addAll(mLocationSiteList)
            mSearchAdapter?.setNewData(mLocSiteList)
        } else {
            mLocSiteList?.clear()
            mSearchAdapter?.setNewData(mLocSiteList)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.imgNaviBack).setOnClickListener { finish() }
        findViewById<ClearEditText>(R.id.editKeyWord).textWatcher {
            onTextChanged { s, _, _, _ ->
                if (!StringUtils.isEmpty(s.toString())) {
                    // Each change that leaves the text non-empty sends a new search, always with
                    // the same fixed city argument.
                    mPresenter.searchTheSiteByName("益阳市", s.toString())
                } else {
                    mLocSiteList?.clear()
                    mSearchAdapter?.setNewData(mLocSiteList)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recyHistory).apply {
            layoutManager = LinearLayoutManager(this@SearchTicketSiteActivity)
            mSearchAdapter = SearchSiteAdapter(R.layout.layout_searchsite_item, mLocSiteList)
            adapter = mSearchAdapter
            addItemDecoration(SpaceVerticalDecoration(this@SearchTicketSiteActivity, 1, DeviceUtils.dip2px(this@SearchTicketSiteActivity, 1f), Color.parseColor("#F2F3F5")))
        }
        // This must run after the apply block, because mSearchAdapter is only created there.
        notDataView = layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyHistory).parent as ViewGroup, false)
        mSearchAdapter?.setEmptyView(notDataView)
        mSearchAdapter?.setOnItemChildClickListener { _, _, i ->
            val bean = mSearchAdapter?.getItem(i) as LocationSiteBean
            setResult(RESULTCODE, Intent().apply { putExtra("RESULTDATA", bean);putExtra("TYPE_CODE", selectType) })
            finish()
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_ticket_searchsite

    override fun getStatusBar(): Int {
        return 0
    }


}
