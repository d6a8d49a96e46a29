/*
 * Sends two HTTP GET requests through OkGo to a customized-bus service and reports their outcomes
 * to the attached view. Each call adds query parameters, and its JsonCallback turns errors, false
 * results and successes into view callbacks. Every view call goes through mView?, so a result that
 * arrives when no view is attached is dropped.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.TicketModel

class SchoolLinePresenter : BasePresenterImpl<SchoolLineContract.View>(), SchoolLineContract.Presenter {

    /**
     * Reports true only when the response body's result flag is true, after showing a success
     * message; network errors, a missing body or a false result all report false.
     */
    override fun recruitApplication(scheduleId: String) {

        OkGo.get<BaseResponse<String>>("https://bus-api.example/customized-bus" +"/travel/ticket/recruitApplication")

            .params("scheduleId", scheduleId)

            .execute(object : JsonCallback<BaseResponse<String>>() {

                override fun onError(response: Response<BaseResponse<String>>?) {
                    super.onError(response)
                    mView?.recruitApplicationResult(false)

                }

                override fun onSuccess(response: Response<BaseResponse<String>>?) {
                    super.onSuccess(response)
                    if (response != null && response.body() != null && response.body().result) {
                        mView?.showMessage("报名成功")
                        mView?.recruitApplicationResult(response.body()?.result ?: false)
                    } else {
                        mView?.recruitApplicationResult(false)
                    }
                }
            })
    }


    /**
     * lineType may be null; pageNo is sent unchanged for paging.
     */
    override fun scheduleLineList( lineType: String?,pageNo: Int) {

        OkGo.get<BaseResponse<List<TicketModel>>>("https://bus-api.example/customized-bus" +"/travel/schedule/scheduleLineList")

            .params("lineType", lineType)
            .params("pageNo", pageNo)


            .execute(object : JsonCallback<BaseResponse<List<TicketModel>>>() {

                override fun onError(response: Response<BaseResponse<List<TicketModel>>>?) {
                    super.onError(response)
                    // On errors the view still gets an empty list, so it always has a list to
                    // render.
                    mView?.showCarData(java.util.ArrayList())
                }


                override fun onSuccess(response: Response<BaseResponse<List<TicketModel>>>?) {
                    super.onSuccess(response)
                    if (response != null && response.body() != null && response.body().result) {
                        mView?.showCarData(response.body().data ?: java.util.ArrayList())
                    } else {
                        // On a false result the server's resultDesc is shown before the list is
                        // cleared; it is null when the body itself is missing.
                        mView?.showError(response?.body()?.resultDesc)
                        mView?.showCarData(java.util.ArrayList())
                    }
                }
            })

    }
}
