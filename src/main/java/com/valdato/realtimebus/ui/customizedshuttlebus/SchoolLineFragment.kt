/*
 * Shows a paged list of shuttle schedules of one line type and routes taps on them. type comes
 * from the "type" argument and pageNo tracks the last page requested. Every page answer arrives in
 * showCarData, which resets the list for page 1 and appends otherwise. refreshData and
 * loadMoreData are called from outside, and callRefresh tells that caller which kind of answer
 * came back. A successful recruit application triggers a refresh.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.commonlib.base.BaseFragment
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.TicketModel
import kotlinx.android.synthetic.main.fragment_school_line.*

class SchoolLineFragment : BaseFragment<SchoolLineContract.View, SchoolLineContract.Presenter>(), SchoolLineContract.View {

    // The same instance backs ticketAdapter; showCarData changes it and passes it back to the
    // adapter.
    private var ticketList: MutableList<TicketModel> = ArrayList()
    private val ticketAdapter: TicketAdapter by lazy { TicketAdapter(ticketList) }
    override var mPresenter: SchoolLineContract.Presenter = SchoolLinePresenter()
    // Line type sent to the presenter as a string; set from arguments in initView, default 1.
    var type = 1
    // 1-based page of the most recent request.
    var pageNo = 1
    // Invoked once per showCarData: true for a page-1 answer, false for a later page.
    var callRefresh: ((Boolean) -> Unit)? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_school_line
    }

    // Returns a new fragment carrying type in its arguments; the instance it is called on is not
    // changed.
    fun newInstance(type: Int): SchoolLineFragment {
        val schoolLineFragment = SchoolLineFragment()
        val bundle = Bundle()
        bundle.putInt("type", type)
        schoolLineFragment.arguments = bundle
        return schoolLineFragment
    }

    override fun initData() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {


        rvSchoolLine.adapter = ticketAdapter

        ticketAdapter.setOnItemChildClickListener { _, view, position ->
            val data = ticketAdapter.getItem(position)
            // llItem opens the parking plan with the current type; slType either orders or
            // applies, depending on lineType.
            when (view.id) {
                R.id.llItem -> {
                    ARouter.getInstance()
                        .build("/user/ParkingPlanActivity")
                        .withString("scheduleId", data?.scheduleId)
                        .withInt("type", type)
                        .navigation()
                }
                R.id.slType -> {
                    // Line type "1" goes to order confirmation unless isHasTicket is 0. Other
                    // types send a recruit application only when isApplication is exactly false,
                    // not null.
                    if (data?.lineType == "1") {
                        // no ticket left for this schedule
                        if (data.isHasTicket == 0) {
                            return@setOnItemChildClickListener
                        }
                        ARouter.getInstance()
                            .build("/user/ConfirmOrderActivity")
                            .withString("scheduleId", data.scheduleId)
                            .navigation()
                    } else if (data?.isApplication == false) {
                        // Without a scheduleId nothing is sent.
                        data.scheduleId?.let {
                            mPresenter.recruitApplication(it)
                        }
                    }
                }
            }
        }

        // Read before the first load, so the request and later llItem taps use the argument value.
        type = arguments?.getInt("type", 1) ?: 1

        mPresenter.scheduleLineList(type.toString(), pageNo)
    }

    fun refreshData() {
        // Page 1 makes showCarData clear the list before adding.
        pageNo = 1
        mPresenter.scheduleLineList(type.toString(), pageNo)
    }

    fun loadMoreData() {
        // Advanced before the request; showCarData steps it back if that page comes back empty.
        pageNo++
        mPresenter.scheduleLineList(type.toString(), pageNo)
    }

    override fun showCarData(data: List<TicketModel>) {
        // Example: pageNo 3 with empty data gives no clear, callRefresh(false), pageNo back to 2
        // and an unchanged list.
        if (pageNo == 1) {
            ticketList.clear()
            callRefresh?.invoke(true)
        } else {
            callRefresh?.invoke(false)
        }
        // An empty later page (a failed load gets an empty list) is asked for again on the next
        // load-more.
        if (data.isEmpty() && pageNo > 1) {
            pageNo--
        }
        ticketList.addAll(data)
        // The adapter receives the same list instance it was built with.
        ticketAdapter.setNewData(ticketList)
    }

    override fun recruitApplicationResult(result: Boolean) {
        // A failed application leaves the list as it is.
        if (result) {
            refreshData()
        }
    }
}
