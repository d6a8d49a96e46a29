/*
 * Shows a list of active notices and opens a tapped one in BrowserActivity. initView sets up the
 * title bar and binds an adapter to mBulletinList, then asks the presenter to query notices. The
 * presenter later calls showBuiletin with the raw response body, and that method refills the same
 * list and refreshes the adapter. A tap sets mUrl and isSkip from the notice's redirectType. The
 * activity then closes any open BrowserActivity, starts a new one and finishes itself.
 */
package com.valdato.realtimebus.ui.bulletin

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.utils.AppManager
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.adapter.BuiletinAdapter
import com.valdato.realtimebus.entity.BulletinBean
import com.valdato.realtimebus.entity.ResponseResult
import kotlinx.android.synthetic.main.activity_builetin.*

class BuiletinActivity : BaseActivity<BuiletinContract.View, BuiletinContract.Presenter>(), BuiletinContract.View {


    override fun getContentLayoutId(): Int {
        return R.layout.activity_builetin
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_title.text = "公告"
        tv_rightbutton.visibility = View.GONE
        iv_buttlin.gone()
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        // The adapter shares the mBulletinList instance, so refilling that list in place and
        // calling notifyDataSetChanged updates the rows; assigning a new list to the field would
        // not.
        mBuiletinAdapter = BuiletinAdapter(this, mBulletinList)
        lv_builetin.adapter = mBuiletinAdapter
        // The query is sent only after mBuiletinAdapter is assigned, so the asynchronous reply
        // always finds an adapter to notify.
        mPresenter.queryButtelin()
        layout_refresh.layout.bringChildToFront(lv_builetin)
        // Refresh and load-more are both disabled, so the refresh layout never triggers another
        // query; the list loads once per screen.
        layout_refresh.setEnableRefresh(false)
        layout_refresh.setEnableLoadMore(false)
        lv_builetin.setOnItemClickListener { parent, view, position, id ->
            var bean = parent.getItemAtPosition(position) as BulletinBean
            if (!StringUtils.isEmpty(bean.redirectType)) {
                when (bean.redirectType) {
                    "1" -> {
                        // Type "1" passes the notice's own content as ACTIONINFO, and type "2"
                        // passes its redirect URL; KEY_TYPE carries the type alongside it.
                        mUrl = bean.noticeContent
                        isSkip = true
                    }
                    "2" -> {
                        mUrl = bean.redirectUrl
                        isSkip = true
                    }
                    else -> {
                        isSkip = false
                    }
                }
            }
            if (isSkip) {
                try {
                    // Any BrowserActivity already open is closed first; a failure there is only
                    // logged, so the new one still starts.
                    AppManager.getAppManager().finishActivity(
                        BrowserActivity::class.java!!
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var intent = Intent(this, BrowserActivity::class.java!!)
                intent.putExtra("KEY_TYPE", bean.redirectType)
                intent.putExtra("ACTIONINFO", mUrl)
                startActivity(intent)
                // This screen is finished right after launching, so it does not stay beneath the
                // browser.
                finish()
            }
        }
    }

    // Items are replaced only when the body parses, result is true, data is non-empty and yields
    // at least one BulletinBean, so a null, failed or empty reply keeps the old rows.
    // notifyDataSetChanged still runs on every call.
    override fun showBuiletin(result: String?) {
        if(result != null){
            val responseResult = JSON.parseObject(result, ResponseResult::class.java)
            if (responseResult != null && responseResult.result) {
                if (!StringUtils.isEmpty(responseResult.data)) {
                    val list = JSON.parseArray(
                        responseResult.data,
                        BulletinBean::class.java
                    )
                    if (list.isNotEmpty()) {
                        mBulletinList?.clear()
                        mBulletinList?.addAll(list)
                    }
                }
            }
        }
        mBuiletinAdapter?.notifyDataSetChanged()
    }

    private var mBuiletinAdapter: BuiletinAdapter? = null
    private var mBulletinList: ArrayList<BulletinBean>? = arrayListOf()
    // isSkip and mUrl are written by an item tap and read later in that same tap.
    private var isSkip = false
    private var mUrl:String? = null

    override var mPresenter: BuiletinContract.Presenter = BuiletinPresenter()

}
