/*
 * Shows a pull-to-refresh list of travel lines loaded through the presenter, with a search entry
 * and custom-request entries routed via ARouter with LoginNavigationCallbackImpl. initView styles
 * the bars, wires the clicks, sets the adapter and its empty view, then calls travelLineList.
 * travelLineList builds a comma-joined corpId string and passes it to the presenter, and the list
 * comes back through travelLineListResult, which stops the refresh spinner and replaces the
 * adapter data. Tapping an item's child view fetches line details over HTTP. On a successful
 * result it opens the simulation map with a HomeNearLineBean built from both the response and the
 * tapped row.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.TravelLineModel
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.util.AppDict
import kotlinx.android.synthetic.main.activity_customized_bus.*
import kotlinx.android.synthetic.main.empty_custom_view.view.*

@Route(path = "/user/CustomizedBusActivity")
class CustomizedBusActivity : BaseActivity<CustomizedShuttleBusContract.View, CustomizedShuttleBusContract.Presenter>(),
    CustomizedShuttleBusContract.View {

    override var mPresenter: CustomizedShuttleBusContract.Presenter = CustomizedShuttleBusPresenter()
    override val isSetStatusBar = false
    // Created lazily with an empty list so the RecyclerView can be bound before any data arrives;
    // its rows are later replaced wholesale by setNewData.
    private val customizedBusAdapter: CustomizedBusAdapter by lazy {
        CustomizedBusAdapter(ArrayList())
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_customized_bus
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        // ImmersionBar offsets the llNavi title bar below the status bar and styles the navigation
        // bar. init applies the chained settings, so it has to stay last in the block.
        ImmersionBar.with(this, false).apply {
            titleBar(R.id.llNavi)
            navigationBarColor(R.color.statusbar_color)
            navigationBarDarkIcon(true)
            fullScreen(false)
            init()
        }
        ticketBack.setOnClickListener {
            finish()
        }
        // The search entry and both custom-request entries all pass LoginNavigationCallbackImpl as
        // the navigation callback for their routes.
        ll_search.clickRepeatN {
            ARouter.getInstance().build("/user/SearchTravelLineActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        rvTravelLine.adapter = customizedBusAdapter
        // Inflated against the RecyclerView's parent with attachToRoot false, so its layout params
        // resolve without adding it to that parent. The adapter displays it while its data list is
        // empty.
        val emptyView = layoutInflater
            .inflate(R.layout.empty_custom_view, rvTravelLine.parent as ViewGroup, false)
        customizedBusAdapter.emptyView = emptyView
        emptyView.text_content.text = "暂无开行线路 您可以去"
        emptyView.tvCustom.text = "发起定制"
        // The empty state's action opens the same custom-request route as llToCustom.
        emptyView.tvCustom.setOnClickListener {
            ARouter.getInstance().build("/user/CustomizedActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        // Only pull-to-refresh is enabled and load-more is off, because every refresh reloads the
        // whole list and setNewData replaces it.
        smartRefresh.setHeaderMaxDragRate(1.5f)
        smartRefresh.setEnableNestedScroll(true)
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setOnRefreshListener {
            travelLineList()
        }
        // This fires only for child views registered in the adapter's convert, which registers
        // slItem; i is the adapter position of the tapped row.
        customizedBusAdapter.setOnItemChildClickListener { _, _, i ->
            val travelLineModel: TravelLineModel? = customizedBusAdapter.getItem(i)
            getLineInfo(travelLineModel)
        }
        llToCustom.clickRepeatN {
            ARouter.getInstance().build("/user/CustomizedActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        // The first load runs directly, without pulling the refresh header.
        travelLineList()
    }

    private fun initBanner() {
    }


    // The request is keyed by the row's id. The response supplies the line id, name and up/down
    // start and end times, while the master and slave names come from the tapped row's start and
    // end sites. Navigation happens only when result is true, and onError only defers to
    // JsonCallback.
    private fun getLineInfo(travelLineModel: TravelLineModel?) {
        OkGo.get<BaseResponse<SimLineLatlngBean>>("https://bus-api.example/v2_5/travel/realTimeDate/getLineInfoByLineId")
            .params("lineId", travelLineModel?.id)
            .execute(object : JsonCallback<BaseResponse<SimLineLatlngBean>>() {
                override fun onSuccess(response: Response<BaseResponse<SimLineLatlngBean>>?) {
                    if (response?.body()?.result == true) {
                        val simBean = response?.body()?.data
                        val bean = HomeNearLineBean()
                        bean.lineId = simBean?.lineId
                        bean.lineName = simBean?.lineName
                        bean.lineUpStartTime = simBean?.upStartTime
                        bean.lineUpEndTime = simBean?.upEndTime
                        bean.lineDownStartTime = simBean?.downStartTime
                        bean.lineDownEndTime = simBean?.downEndTime
                        bean.lineMasterName = travelLineModel?.startSiteName
                        bean.lineSlaveName = travelLineModel?.endSiteName

                        // The map receives the assembled bean plus the row's own id and name, with
                        // isAbleSwitch fixed to "up".
                        ARouter.getInstance().build("/sim/SimulationMapActivity")
                            .withSerializable("nearLine", bean)
                            .withString("isAbleSwitch", "up")
                            .withString("lineId", travelLineModel?.id)
                            .withString("lineName", travelLineModel?.lineName)
                            .navigation()
                    }
                }

                override fun onError(response: Response<BaseResponse<SimLineLatlngBean>>?) {
                    super.onError(response)
                }
            })
    }

    private fun travelLineList() {
        // Joins every channel's corpId with commas, so corpIds 3 and 7 give "3,7".
        val channelStr =
            AppDict.dicInstance.getChannels().joinToString(separator = ",") { it.corpId.toString() }
        mPresenter.travelLineList(channelStr)
    }

    // finishRefresh comes first, so the spinner stops even when the list is null.
    // BaseQuickAdapter's setNewData turns null into an empty list, which brings up the empty view.
    override fun travelLineListResult(list: List<TravelLineModel>?) {
        smartRefresh.finishRefresh()
        customizedBusAdapter.setNewData(list)
    }
}
