/*
 * Loads the current user's passengers with an OkGo GET and hands them to the view. Every outcome
 * reaches passengerInformationByUser. A true result passes the data, and anything else passes an
 * empty list, so the view always ends on either the codes or the empty layout. mView is read at
 * callback time, so nothing is delivered once it is null.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.PassengerModel

class RideCodePresenter : BasePresenterImpl<RideCodeContract.View>(), RideCodeContract.Presenter {

    override fun listPassengerInformationByUser() {
        OkGo.get<BaseResponse<List<PassengerModel>>>("https://api.transit.example/customized-bus/travel/passenger/listPassengerInformationByUser")
            .execute(object : JsonCallback<BaseResponse<List<PassengerModel>>>() {

                override fun onError(response: Response<BaseResponse<List<PassengerModel>>>?) {
                    // super runs first so JsonCallback's own error handling happens before the
                    // view is told.
                    super.onError(response)
                    mView?.passengerInformationByUser(arrayListOf())
                }

                override fun onSuccess(response: Response<BaseResponse<List<PassengerModel>>>?) {
                    super.onSuccess(response)
                    val body = response?.body()
                    // A null body and a false or null result are both treated as failure.
                    if (body?.result == true) {
                        mView.let {
                            // A true result with null data still becomes an empty list.
                            it?.passengerInformationByUser(body.data ?: arrayListOf())
                        }
                    } else {
                        mView?.passengerInformationByUser(arrayListOf())
                    }
                }
            })
    }
}
