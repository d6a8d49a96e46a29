/*
 * Fetches one page of ticket orders, 15 per page, for the page number given. It passes the list to
 * the attached view through the same view method on both success and error. A false or missing
 * result flag, or a request error, delivers an empty list, so the view sees failures and empty
 * pages alike. Nothing is delivered if no view is attached.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.TicketOrderModel

class MyOrderPresenter : BasePresenterImpl<MyOrderContract.View>(), MyOrderContract.Presenter {

    override fun ticketOrderListByUser(pageNo: Int) {
        OkGo.get<BaseResponse<MutableList<TicketOrderModel>>>("https://api.transit.example/customized-bus/travel/ticket/ticketOrderListByUser")
            .params("pageNo", pageNo)
            .params("pageSize", 15)
            .execute(object : JsonCallback<BaseResponse<MutableList<TicketOrderModel>>>() {
                override fun onSuccess(response: Response<BaseResponse<MutableList<TicketOrderModel>>>?) {
                    super.onSuccess(response)
                    // Comparing with true makes a null response, body or flag count as failure.
                    if (response?.body()?.result == true) {
                        mView?.ticketOrderListByUser(response?.body()?.data ?: arrayListOf())
                    } else {
                        mView?.ticketOrderListByUser(arrayListOf())
                    }
                }

                override fun onError(response: Response<BaseResponse<MutableList<TicketOrderModel>>>?) {
                    super.onError(response)
                    mView?.ticketOrderListByUser(arrayListOf())
                }

            })
    }
}
