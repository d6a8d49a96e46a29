/*
 * Calls the schedule-list and sign-up endpoints and reports the results to the view. Every path,
 * including failure, ends in a view callback. On failure the list call passes an empty list, and
 * the sign-up call passes false. This lets the activity always stop its refresh or load-more
 * indicator and keep pageNo consistent.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.TicketModel

class CustomizedCircuitPresenter : BasePresenterImpl<CustomizedCircuitContract.View>(), CustomizedCircuitContract.Presenter {

    override fun recruitApplication(scheduleId: String) {
        OkGo.get<BaseResponse<String>>("https://bus-api.example/customized-bus/travel/ticket/recruitApplication")
                .params("scheduleId", scheduleId)
                .execute(object : JsonCallback<BaseResponse<String>>() {
                    override fun onSuccess(response: Response<BaseResponse<String>>?) {
                        // Success requires a non-null response whose body result is true. On
                        // success a message is shown before the view is told true.
                        if (response != null && response.body()?.result == true) {
                            mView?.showMessage("报名成功")
                            mView?.recruitApplicationResult(response?.body()?.result == true)
                        } else {
                            // A missing body, or a result that is false or null, reports false.
                            mView?.recruitApplicationResult(false)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<String>>?) {
                        mView?.recruitApplicationResult(false)
                    }
                })
    }

    override fun scheduleLineList(siteId: String?, pageNo: Int) {
        OkGo.get<BaseResponse<List<TicketModel>>>("https://bus-api.example/customized-bus/travel/schedule/scheduleLineList")
                .apply {
                    // A null or blank siteId is left out, so the request then carries only pageNo.
                    if (!siteId.isNullOrBlank())
                    params("siteId", siteId)
                }
                .params("pageNo", pageNo)
                .execute(object : JsonCallback<BaseResponse<List<TicketModel>>>() {
                    override fun onSuccess(response: Response<BaseResponse<List<TicketModel>>>?) {
                        if (response != null && response.body()?.result == true) {
                            // A successful response with null data is passed on as an empty list.
                            mView?.showCarData(response.body()?.data ?: arrayListOf())
                        } else {
                            // The server's resultDesc is shown, and then an empty list is passed
                            // so the view still closes its indicators.
                            mView?.showError(response?.body()?.resultDesc)
                            mView?.showCarData(arrayListOf())
                        }
                    }

                    override fun onError(response: Response<BaseResponse<List<TicketModel>>>?) {
                        // Network or parse errors show no message and only pass an empty list.
                        mView?.showCarData(arrayListOf())
                    }
                })
    }
}
