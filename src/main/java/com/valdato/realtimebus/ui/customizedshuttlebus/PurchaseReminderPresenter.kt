/*
 * Fetches purchase notes for a corpId with a GET request and reports them back to the attached
 * view. The view gets the data only when the response body's result flag is true, or an empty list
 * if that data is null. In every other case, including an error, it gets an empty list, so the
 * callback never sees null. Safe calls on mView mean no update is made once no view is attached.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.PurchaseModel

class PurchaseReminderPresenter : BasePresenterImpl<PurchaseReminderContract.View>(), PurchaseReminderContract.Presenter {
    override fun ticketingPurchaseInfo(corpId: String?) {
        OkGo.get<BaseResponse<MutableList<PurchaseModel>>>("https://apis.transit.example/customized-bus/travel/ticket/ticketingPurchaseInfo")
            .params("corpId", corpId)
            .execute(object : JsonCallback<BaseResponse<MutableList<PurchaseModel>>>() {
                override fun onSuccess(response: Response<BaseResponse<MutableList<PurchaseModel>>>?) {
                    super.onSuccess(response)
                    // A response, a body and a true result flag are all required before data is
                    // used.
                    if (response != null && response.body() != null && response.body().result) {
                        mView?.ticketingPurchaseInfo(response?.body()?.data ?: arrayListOf())
                    } else {
                        mView?.ticketingPurchaseInfo(arrayListOf())
                    }
                }

                // Failures still reach the view as an empty list, so the screen clears instead of
                // keeping old rows.
                override fun onError(response: Response<BaseResponse<MutableList<PurchaseModel>>>?) {
                    super.onError(response)
                    mView?.ticketingPurchaseInfo(arrayListOf())
                }

            })
    }
}
