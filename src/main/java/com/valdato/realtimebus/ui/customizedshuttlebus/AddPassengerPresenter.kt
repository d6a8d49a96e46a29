/*
 * Sends the three passenger changes to the customized-bus server with OkGo and turns every reply
 * into one boolean for the view. Insert and update post a JSON body, while delete passes the id as
 * a request parameter; each callback calls super first, then reports through mView, which is
 * skipped when no view is attached.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback

class AddPassengerPresenter : BasePresenterImpl<AddPassengerContract.View>(), AddPassengerContract.Presenter {

    /**
     * The outcome reaches the view asynchronously, after this method has returned.
     */
    override fun deletePassenger(passengerId: String?) {
        OkGo.delete<BaseResponse<String>>("https://api.shuttle.example/customized-bus/travel/passenger/delete")
                .params("passengerId",passengerId)
                .execute(object : JsonCallback<BaseResponse<String>>() {
                    override fun onError(response: Response<BaseResponse<String>>?) {
                        super.onError(response)
                        mView?.passengerResult(false)
                    }

                    override fun onSuccess(response: Response<BaseResponse<String>>?) {
                        super.onSuccess(response)
                        // The server's result flag decides success; a missing body or result
                        // counts as false, the same as an error.
                        mView?.passengerResult(response?.body()?.result?:false)
                    }
                })
    }

    /**
     * params is JSON text already built by the activity and is posted unchanged.
     */
    override fun insertPassenger(params: String) {
        OkGo.post<BaseResponse<String>>("https://api.shuttle.example/customized-bus/travel/passenger/insert")
                .upJson(params)
                .execute(object : JsonCallback<BaseResponse<String>>() {
                    override fun onError(response: Response<BaseResponse<String>>?) {
                        super.onError(response)
                        mView?.passengerResult(false)
                    }

                    override fun onSuccess(response: Response<BaseResponse<String>>?) {
                        super.onSuccess(response)
                        mView?.passengerResult(response?.body()?.result?:false)
                    }
                })
    }

    /**
     * Same flow as insert, but the body is the whole edited passenger model.
     */
    override fun updatePassenger(params: String) {
        OkGo.post<BaseResponse<String>>("https://api.shuttle.example/customized-bus/travel/passenger/update")
                .upJson(params)
                .execute(object : JsonCallback<BaseResponse<String>>() {
                    override fun onError(response: Response<BaseResponse<String>>?) {
                        super.onError(response)
                        mView?.passengerResult(false)
                    }

                    override fun onSuccess(response: Response<BaseResponse<String>>?) {
                        super.onSuccess(response)
                        mView?.passengerResult(response?.body()?.result?:false)
                    }
                })
    }
}
