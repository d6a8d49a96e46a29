/*
 * Shows a paged list of the schedules for one site, with the site passed in through routing. The
 * activity asks the presenter for a page, and the presenter answers through showCarData, which
 * either replaces the list or appends to it. Tapping an item opens its plan screen. Tapping its
 * type control either signs the user up for a recruiting line or opens order confirmation. pageNo
 * is state shared across calls: refresh, load-more and a successful sign-up set it before each
 * request, and showCarData reads it when the answer arrives.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ScheduleLineSiteModel
import com.valdato.realtimebus.entity.TicketModel
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import kotlinx.android.synthetic.main.activity_customized_circuit.*
import kotlin.jvm.JvmField

@Route(path = "/user/CustomizedCircuitActivity")
class CustomizedCircuitActivity : BaseActivity<CustomizedCircuitContract.View, CustomizedCircuitContract.Presenter>(), CustomizedCircuitContract.View {

    /**
     * Written by the router from the extra of this name. If none was passed it stays null, and
     * siteId and the title then take whatever String.emptyValue returns for null.
     */
    @Autowired(name = "scheduleLineSiteModel") @JvmField
    var scheduleLineSiteModel: ScheduleLineSiteModel? = null
    /**
     * Sent with every list request, and the presenter leaves it out of the query when it is blank.
     */
    var siteId: String? = null

    /**
     * Starts at 1 and is raised before each load-more request. showCarData lowers it again when a
     * later page comes back empty.
     */
    var pageNo = 1
    /**
     * Backing list for the adapter; it is cleared and refilled in place, never replaced.
     */
    private var ticketList = arrayListOf<TicketModel>()
    private val ticketAdapter by lazy {
        TicketAdapter(ticketList)
    }

    override fun initView(savedInstanceState: Bundle?) {
        siteId = String.emptyValue(scheduleLineSiteModel?.siteId)
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = String.emptyValue(scheduleLineSiteModel?.siteName)
        tv_rightbutton.gone()

        rvAllLine.adapter = ticketAdapter
        // Passing the parent with attachToRoot false gives the empty view proper layout params
        // without adding it to the hierarchy.
        val emptyView = layoutInflater.inflate(R.layout.empty_view, rvAllLine.parent as ViewGroup, false)
        ticketAdapter.setEmptyView(emptyView)

        // The model is null-checked because getItem can return null for the position.
        ticketAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = ticketAdapter.getItem(position)
            when (view.id) {
                R.id.llItem -> {
                    // Passes scheduleId to the plan screen, with LoginNavigationCallbackImpl as
                    // the navigation callback.
                    ARouter.getInstance().build("/user/ParkingPlanActivity")
                            .withString("scheduleId", model?.scheduleId)
                            .navigation(this, LoginNavigationCallbackImpl())
                }
                R.id.slType -> {
                    // A recruiting line (lineType not "1") signs up, once; a running line buys a ticket.
                    if (model?.lineType != "1") {
                        // The request is sent only when isApplication is exactly false, so null or
                        // true does nothing. The outcome returns through recruitApplicationResult.
                        if (model?.isApplication == false) model?.scheduleId?.let { mPresenter.recruitApplication(it) }
                        return@setOnItemChildClickListener
                    }
                    // No tickets left for this schedule
                    if (model?.isHasTicket == 0) {
                        return@setOnItemChildClickListener
                    }
                    ARouter.getInstance().build("/user/ConfirmOrderActivity")
                            .withString("scheduleId", model?.scheduleId)
                            .navigation(this, LoginNavigationCallbackImpl())
                }
            }
        }

        smartRefresh.setOnRefreshListener {
            // Resetting to 1 makes showCarData clear the list before adding the fresh page.
            pageNo = 1
            mPresenter.scheduleLineList(siteId, pageNo)
        }
        smartRefresh.setOnLoadMoreListener {
            // Raised before the request. If page 3 comes back empty, showCarData resets this to 2,
            // so the next pull asks for 3 again.
            pageNo++
            mPresenter.scheduleLineList(siteId, pageNo)
        }

        // First load; pageNo is still 1 here, so the reply fills an empty list.
        mPresenter.scheduleLineList(siteId, pageNo)
    }

    override fun recruitApplicationResult(result: Boolean) {
        if (result) {
            // After a successful sign-up the first page is reloaded, so each item's application
            // state is fetched again. A failure leaves the list as it is.
            pageNo = 1
            mPresenter.scheduleLineList(siteId, pageNo)
        }
    }

    override fun showCarData(data: List<TicketModel>) {
        // Page 1 replaces the list and ends the refresh animation. Any other page appends and ends
        // the load-more animation.
        if (pageNo == 1) {
            ticketList.clear()
            smartRefresh.finishRefresh()
        } else {
            smartRefresh.finishLoadMore()
        }

        // An empty later page, including the empty list sent on error, is not counted as loaded.
        if (data.isEmpty() && pageNo > 1) {
            pageNo--
        }
        ticketList.addAll(data)
        // Hands the same list instance back to the adapter so it redraws.
        ticketAdapter.setNewData(ticketList)
    }


//    -----------------------------------------------------  mvp代码区开始 -----------------------------------------------------------------------

    override var mPresenter: CustomizedCircuitContract.Presenter = CustomizedCircuitPresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_customized_circuit
    }

    override fun getStatusBar(): Int {
        return 0
    }
}
