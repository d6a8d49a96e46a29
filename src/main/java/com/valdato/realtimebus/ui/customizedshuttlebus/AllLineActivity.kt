/*
 * Lists customized shuttle-bus schedules page by page, with keyword search, a ticket-type and
 * line-type filter, and actions to open a schedule, buy a ticket or apply to a recruiting line.
 * Every reload goes through mPresenter.scheduleLineList with the current lineType, ticketType,
 * keyword text and pageNo, and results return through showCarData, which replaces or appends to
 * ticketList depending on pageNo. pageNo is shared state: search, refresh, filtering and a
 * successful application reset it to 1 before requesting, load-more increments it, and showCarData
 * steps it back when a later page is empty. The filter dialog edits mFilterDataList, which
 * setFilterData fills before the filter button can be used.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.apkfuns.logutils.LogUtils
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.textWatcher
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.FilterGridItemBean
import com.valdato.realtimebus.entity.TicketModel
import com.valdato.realtimebus.widget.FilterDialog
import kotlinx.android.synthetic.main.activity_all_line.*

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Route(path = "/user/AllLineActivity")
class AllLineActivity : BaseActivity<AllLineContract.View, AllLineContract.Presenter>(), AllLineContract.View {
    private var presenter: AllLineContract.Presenter = AllLinePresenter()
    private var ticketList: MutableList<TicketModel> = mutableListOf()
    private val ticketAdapter: TicketAdapter by lazy { TicketAdapter(ticketList) }
    var pageNo = 1
    var lineType: String? = null
    var ticketType: String? = null

    // Logs the SHA key hash of each signing certificate of the given package
    private fun facebookHashKey(packageName: String) {
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                // A fresh digest per signature, so each logged hash covers one certificate only.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                LogUtils.d("KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
    }

    /**
     * Flat list handed to FilterDialog: group headers use the numeric constructor, and the choice
     * items under them carry ids shaped "<group>_<value>", or "101"/"201" for the "all" choice;
     * onFilterCall depends on this id format.
     */
    internal var mFilterDataList: MutableList<FilterGridItemBean> = ArrayList()
    private fun setFilterData() {
        mFilterDataList.clear()
        mFilterDataList.add(FilterGridItemBean(1, "车票类型"))
        val allTicketBean = FilterGridItemBean("101", "全部", 1)
        // The "all" choices start selected, matching the null lineType and ticketType the first
        // request is sent with.
        allTicketBean.isChoice = true
        mFilterDataList.add(allTicketBean)
        mFilterDataList.add(FilterGridItemBean("1_1", "往返程", 1))
        mFilterDataList.add(FilterGridItemBean("1_2", "单程", 1))
        mFilterDataList.add(FilterGridItemBean(2, "线路类型"))
        val allLineBean = FilterGridItemBean("201", "全部", 1)
        allLineBean.isChoice = true
        mFilterDataList.add(allLineBean)
        mFilterDataList.add(FilterGridItemBean("2_1", "校园线路", 1))
        mFilterDataList.add(FilterGridItemBean("2_2", "招募线路", 1))
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "全部线路"
        val rightButton = findViewById<TextView>(R.id.tv_rightbutton) as TextView
        rightButton.gone()

        rvAllLine.adapter = ticketAdapter
        // Shown whenever ticketList is empty, including after a failed request, since the
        // presenter then delivers an empty list.
        ticketAdapter.emptyView = layoutInflater.inflate(R.layout.empty_view, rvAllLine.parent as ViewGroup, false)
        ticketAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = ticketAdapter.getItem(position)
            when (view.id) {
                R.id.llItem -> {
                    val intent = Intent(this@AllLineActivity, ParkingPlanActivity::class.java)
                    intent.putExtra("scheduleId", item?.scheduleId)
                    startActivity(intent)
                }
                R.id.slType -> {
                    // Line type "1" rows are bought directly, and only when isHasTicket isn't 0;
                    // any other type goes to a recruitment application, skipped if already
                    // applied, whose outcome comes back in recruitApplicationResult.
                    if (item?.lineType == "1") {
                        if (item.isHasTicket == 0) return@setOnItemChildClickListener
                        val intent = Intent(this@AllLineActivity, ConfirmOrderActivity::class.java)
                        intent.putExtra("scheduleId", item.scheduleId)
                        startActivity(intent)
                    } else {
                        // A null item fails the safe-call check above and lands here, so it must
                        // be stopped before reading its fields.
                        if (item == null) return@setOnItemChildClickListener
                        if (item.isApplication == true) return@setOnItemChildClickListener
                        val scheduleId = item.scheduleId
                        scheduleId?.let { mPresenter.recruitApplication(it) }
                    }
                }
            }
        }
        editKeyWord.textWatcher {
            // Each text change restarts from page 1; blank text sends a null keyword, so the
            // presenter adds no keyword parameter.
            onTextChanged { text, _, _, _ ->
                pageNo = 1
                if (text.isNullOrBlank()) {
                    mPresenter.scheduleLineList(lineType, ticketType, null, pageNo)
                } else {
                    mPresenter.scheduleLineList(lineType, ticketType, text.toString(), pageNo)
                }
            }
        }

        smartRefresh.setOnRefreshListener {
            pageNo = 1
            // Pull-to-refresh keeps the current filters and keyword and only resets paging.
            mPresenter.scheduleLineList(lineType, ticketType, editKeyWord.text.toString(), pageNo)
        }
        //上拉为加载更多
        smartRefresh.setOnLoadMoreListener {
            // pageNo moves ahead before the request; if that page comes back empty, showCarData
            // moves it back.
            pageNo++
            mPresenter.scheduleLineList(lineType, ticketType, editKeyWord.text.toString(), pageNo)
        }
        setFilterData()
        ivFilter.clickRepeatN {
            val dialog = FilterDialog().newInstance(mFilterDataList)
            dialog.setOnDriverScheduleFilterListener(object : FilterDialog.OnDriverScheduleFilterListener {
                // Cancelling restores the selections to the ids passed in, clearing every other
                // item first, so reopening the dialog shows them again.
                override fun onCancelFilterCall(choiceOne: String?, choiceTwo: String?, choiceThree: String?) {
                    for (filterItem in mFilterDataList) {
                        filterItem.isChoice = false
                    }
                    mFilterDataList.find { it.id == choiceOne }?.isChoice = true
                    mFilterDataList.find { it.id == choiceTwo }?.isChoice = true
                }

                override fun onFilterCall(choiceOne: String?, choiceTwo: String?, choiceThree: String?) {
                    // Turns a choice id into a query value: "1_2" splits to "2"; "101" or blank
                    // gives an empty string, which the presenter omits from the query.
                    ticketType = if (choiceOne.isNullOrBlank() || choiceOne == "101") {
                        ""
                    } else {
                        choiceOne.split("_")[1]
                    }
                    lineType = if (choiceTwo.isNullOrBlank() || choiceTwo == "201") {
                        ""
                    } else {
                        choiceTwo.split("_")[1]
                    }
                    pageNo = 1
                    mPresenter.scheduleLineList(lineType, ticketType, editKeyWord.text.toString(),  pageNo)
                }
            })
            dialog.show(supportFragmentManager, FilterDialog::class.java.simpleName)
        }

        // First load uses the null filters and whatever keyword text is present.
        mPresenter.scheduleLineList(lineType, ticketType, editKeyWord.text.toString(), pageNo)
    }

    /**
     * Only a successful application reloads from page 1, so the list shows the updated application
     * state.
     */
    override fun recruitApplicationResult(result: Boolean) {
        if (result) {
            pageNo = 1
            mPresenter.scheduleLineList(lineType, ticketType, editKeyWord.text.toString(), pageNo)
        }
    }

    override fun showCarData(data: List<TicketModel>) {
        // Page 1 replaces the list and closes the refresh indicator; any later page appends and
        // closes the load-more indicator.
        if (pageNo == 1) {
            ticketList.clear()
            //如果是下拉刷新则清空列表
            //完成刷新
            smartRefresh.finishRefresh()
        } else {
            //完成加载更多
            smartRefresh.finishLoadMore()
        }
        // If page 3 returns nothing, pageNo goes back to 2, so the next load-more asks for page 3
        // again.
        if (data.isEmpty() && pageNo > 1) {
            pageNo--
        }
        ticketList.addAll(data)
        ticketAdapter.setNewData(ticketList)
    }

    /**
     * Backed by the presenter field, which starts as an AllLinePresenter.
     */
    override var mPresenter: AllLineContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }
    override fun getContentLayoutId(): Int {
        return R.layout.activity_all_line
    }

    override fun getStatusBar(): Int {
        return Color.TRANSPARENT
    }
}
