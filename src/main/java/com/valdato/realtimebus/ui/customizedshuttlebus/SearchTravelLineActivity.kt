/*
 * Searches travel lines as the user types and opens a simulation map for a tapped result. Each
 * non-blank edit asks the presenter for lines matching the text across all channel corpIds, and
 * travelLineListResult puts whatever list it gets into the adapter. Tapping a row fetches that
 * line's details by id and, only on a successful response, routes to the simulation map. The map
 * receives a HomeNearLineBean that combines server times with the search row's start and end site
 * names.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.ext.textWatcher
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.TravelLineModel
import com.valdato.realtimebus.util.AppDict
import kotlinx.android.synthetic.main.activity_search_travel_line.*

@Route(path = "/user/SearchTravelLineActivity")
class SearchTravelLineActivity : BaseActivity<CustomizedShuttleBusContract.View, CustomizedShuttleBusContract.Presenter>(), CustomizedShuttleBusContract.View {

    override var mPresenter: CustomizedShuttleBusContract.Presenter = CustomizedShuttleBusPresenter()

    // Starts empty. Its contents are replaced wholesale by the blank-text clear and by
    // travelLineListResult.
    private val customizedBusAdapter by lazy { CustomizedBusAdapter(arrayListOf()) }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_search_travel_line
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_mainsearch_back.setOnClickListener { finish() }
        rvTravelLine.adapter = customizedBusAdapter
        edit_siteorline.textWatcher {
            onTextChanged { s, _, _, _ ->
                if (s.toString().isBlank())
                    customizedBusAdapter.setNewData(arrayListOf())
                else
                    mPresenter.travelLineList(AppDict.dicInstance.getChannels().joinToString(",") { it.corpId.toString() }, s.toString())
            }
        }
        // Reacts to clicks on any child view the adapter registers. getItem can return null, which
        // getLineInfo tolerates through its safe calls.
        customizedBusAdapter.setOnItemChildClickListener { _, _, position ->
            val item = customizedBusAdapter.getItem(position)
            getLineInfo(item)
        }
    }

    private fun getLineInfo(travelLineModel: TravelLineModel?) {
        OkGo.get<BaseResponse<SimLineLatlngBean>>("https://api.transit.example/v2_5/travel/realTimeDate/getLineInfoByLineId").apply {
            // With a null model the lineId parameter is null.
            params("lineId", travelLineModel?.id)
            execute(object : JsonCallback<BaseResponse<SimLineLatlngBean>>() {
                override fun onSuccess(response: Response<BaseResponse<SimLineLatlngBean>>?) {
                    // Navigation happens only when the body exists and its result flag is true.
                    // Any other reply is silently ignored.
                    if (response != null && response.body() != null && response.body().result) {
                        val data = response.body().data
                        // Line id, name and up/down times come from the server data, while the
                        // master/slave names come from the tapped search row.
                        val nearLine = HomeNearLineBean().apply {
                            lineId = data?.lineId
                            lineName = data?.lineName
                            lineUpStartTime = data?.upStartTime
                            lineUpEndTime = data?.upEndTime
                            lineDownStartTime = data?.downStartTime
                            lineDownEndTime = data?.downEndTime
                            lineMasterName = travelLineModel?.startSiteName
                            lineSlaveName = travelLineModel?.endSiteName
                        }
                        // The lineId and lineName extras come from the search row, not from the
                        // response data.
                        ARouter.getInstance().build("/sim/SimulationMapActivity")
                                .withSerializable("nearLine", nearLine)
                                .withString("isAbleSwitch", "up")
                                .withString("lineId", travelLineModel?.id)
                                .withString("lineName", travelLineModel?.lineName)
                                .navigation()
                    }
                }

                // Only defers to JsonCallback. This screen shows nothing extra on failure.
                override fun onError(response: Response<BaseResponse<SimLineLatlngBean>>?) {
                    super.onError(response)
                }
            })
        }
    }

    override fun travelLineListResult(travelLineList: List<TravelLineModel>?) {
        customizedBusAdapter.setNewData(travelLineList)
    }

}
