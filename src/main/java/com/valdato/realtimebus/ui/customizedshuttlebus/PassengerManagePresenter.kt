/*
 * Loads the passenger list with one asynchronous GET that takes no parameters and hands the result
 * to the view.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.PassengerModel

class PassengerManagePresenter : BasePresenterImpl<PassengerManageContract.View>(), PassengerManageContract.Presenter {

    override fun listPassengerInformationByUser() {
        OkGo.get<BaseResponse<MutableList<PassengerModel>>>("https://bus-api.example/customized-bus/travel/passenger/listPassengerInformationByUser")
            .execute(object : JsonCallback<BaseResponse<MutableList<PassengerModel>>>() {
                override fun onSuccess(response: Response<BaseResponse<MutableList<PassengerModel>>>?) {
                    super.onSuccess(response)
                    // A null body, a false result, null data or a network error each yield an
                    // empty list. The view is therefore always given a non-null list and clears
                    // its rows on failure instead of showing old data.
                    if (response?.body() === null || response.body().result == false) {
                        mView?.passengerInformationByUser(mutableListOf())
                    } else {
                        mView?.passengerInformationByUser(response.body().data
                            ?: mutableListOf<PassengerModel>())
                    }
                }

                // Errors take the same empty-list path as a failed response.
                override fun onError(response: Response<BaseResponse<MutableList<PassengerModel>>>?) {
                    super.onError(response)
                    mView?.passengerInformationByUser(mutableListOf())
                }
            })
    }
}
