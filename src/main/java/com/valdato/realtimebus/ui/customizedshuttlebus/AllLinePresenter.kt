/*
 * Fetches schedule lines and submits recruitment applications over HTTP with OkGo, reporting back
 * to the attached view. Each outcome of scheduleLineList (success, an unsuccessful result, or a
 * network error) ends in a showCarData call, so the view always finishes its refresh or load-more
 * indicator; failures deliver an empty list. recruitApplication reports true only when the
 * response result is true, and every callback reaches the view through safe calls on mView.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.TicketModel

class AllLinePresenter : BasePresenterImpl<AllLineContract.View>(), AllLineContract.Presenter {
    override fun recruitApplication(scheduleId: String) {
        OkGo.get<BaseResponse<String>>("https://transit-service.example/customized-bus/travel/ticket/recruitApplication")
                .params("scheduleId", scheduleId)

                .execute(object : JsonCallback<BaseResponse<String>>() {
                    override fun onSuccess(response: Response<BaseResponse<String>>?) {
                        // Success needs a body whose result is true; the message is shown before
                        // the view is told, so it appears even as the list reloads.
                        if (response?.body()?.result == true) {
                            mView?.showMessage("报名成功")
                            mView?.recruitApplicationResult(response?.body()?.result ?: false)
                        } else {
                            mView?.recruitApplicationResult(false)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<String>>?) {
                        mView?.recruitApplicationResult(false)
                    }

                })
    }

    override fun scheduleLineList(lineType: String?, ticketType: String?, scheduleName: String?, pageNo: Int) {
        val request = OkGo.get<BaseResponse<List<TicketModel>>>("https://transit-service.example/customized-bus/travel/schedule/scheduleLineList")
        // Null or blank filters are left out of the query, so the empty strings set for the "all"
        // choices mean no filtering.
        if (!lineType.isNullOrBlank()) {
            request.params("lineType", lineType)
        }
        if (!ticketType.isNullOrBlank()) {
            request.params("ticketType", ticketType)
        }
        if (!scheduleName.isNullOrBlank()) {
            request.params("keyword", scheduleName)
        }
        // pageNo is always sent, even when every other parameter is omitted.
        request.params("pageNo", pageNo)
        request.execute(object : JsonCallback<BaseResponse<List<TicketModel>>>() {
            override fun onSuccess(response: Response<BaseResponse<List<TicketModel>>>?) {
                if (response?.body()?.result == true) {
                    mView?.showCarData(response?.body()?.data ?: arrayListOf())
                } else {
                    // Shows the server's resultDesc, then delivers an empty list so the view still
                    // stops its loading indicator and rolls back pageNo past page 1.
                    mView?.showError(response?.body()?.resultDesc)
                    mView?.showCarData(arrayListOf())
                }
            }

            override fun onError(response: Response<BaseResponse<List<TicketModel>>>?) {
                // Network errors show no message, but still deliver an empty list so loading
                // finishes.
                mView?.showCarData(arrayListOf())
            }

        })
    }

}
