/*
 * Fetches one schedule's detail and submits an application for a schedule, each as an asynchronous
 * GET with the schedule id as a query parameter. Every branch of both callbacks, including network
 * errors, ends in one view call, so the view is never left without an answer. Calls go through
 * mView?, so a result is silently dropped when no view is attached.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.PlanModel

class ParkingPlanPresenter : BasePresenterImpl<ParkingPlanContract.View>(), ParkingPlanContract.Presenter {

    override fun getOneDetail(scheduleId: String) {
        OkGo.get<BaseResponse<PlanModel>>("https://bus-api.example/customized-bus/schedule/getOneDetail")
            .params("scheduleId", scheduleId)
            .execute(object : JsonCallback<BaseResponse<PlanModel>>() {
                override fun onSuccess(response: Response<BaseResponse<PlanModel>>?) {
                    super.onSuccess(response)
                    // A null body or a false result is handled like an error: the view gets null,
                    // so scheduleDetail must cope with a missing plan.
                    if (response?.body() === null || response.body().result == false) {
                        mView?.scheduleDetail(null)
                    } else {
                        mView?.scheduleDetail(response.body().data)
                    }
                }

                override fun onError(response: Response<BaseResponse<PlanModel>>?) {
                    super.onError(response)
                    mView?.scheduleDetail(null)
                }
            })
    }

    override fun recruitApplication(scheduleId: String) {
        OkGo.get<BaseResponse<String>>("https://bus-api.example/customized-bus/travel/ticket/recruitApplication")
            .params("scheduleId", scheduleId)
            .execute(object : JsonCallback<BaseResponse<String>>() {
                override fun onSuccess(response: Response<BaseResponse<String>>?) {
                    // Same failure rule as in getOneDetail, but the view receives false instead of
                    // null; the String data in the response is not read.
                    if (response?.body() === null || response.body().result == false) {
                        mView?.recruitApplicationResult(false)
                    } else {
                        mView?.recruitApplicationResult(response.body().result)
                    }
                }

                override fun onError(response: Response<BaseResponse<String>>?) {
                    mView?.recruitApplicationResult(false)
                }
            })
    }

}
