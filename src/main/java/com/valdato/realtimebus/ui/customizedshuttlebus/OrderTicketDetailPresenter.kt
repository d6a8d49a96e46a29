/*
 * Requests one ticket order's detail by id and passes the data to the attached view only when the
 * response's result flag is true. Unlike the order list, failure delivers nothing. A false flag or
 * a request error runs no view callback, so the view must not wait on one to leave a pending
 * state.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.TicketOrderDetailModel

class OrderTicketDetailPresenter : BasePresenterImpl<OrderTicketDetailContract.View>(), OrderTicketDetailContract.Presenter {

    override fun ticketOrderDetail(id: String) {
        OkGo.get<BaseResponse<TicketOrderDetailModel>>("https://api.transit.example/customized-bus/travel/ticket/ticketOrderDetail")
            .params("id",id)
            .execute(object :JsonCallback<BaseResponse<TicketOrderDetailModel>>(){
                override fun onSuccess(response: Response<BaseResponse<TicketOrderDetailModel>>?) {
                    super.onSuccess(response)
                    if(response?.body()?.result==true){
                        // The flag can be true while data is null, so the view can still receive
                        // null here.
                        mView?.ticketOrderDetail(response.body()?.data)
                    }
                }

                override fun onError(response: Response<BaseResponse<TicketOrderDetailModel>>?) {
                    super.onError(response)
                }

            })
    }
}
