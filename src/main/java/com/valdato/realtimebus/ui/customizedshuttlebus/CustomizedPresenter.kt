/*
 * Posts a demand, already serialized to JSON by the caller, as the request body. It reports the
 * outcome to the view through insertCustomizationResult. Success carries the response's data as
 * the code, and every failure reports false with no code.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback

class CustomizedPresenter : BasePresenterImpl<CustomizedContract.View>(), CustomizedContract.Presenter {

    override fun insertCustomization(params: String) {
        OkGo.post<BaseResponse<String>>("https://bus-api.example/customized-bus/customized/demand/insert")
                .upJson(params)
                .execute(object : JsonCallback<BaseResponse<String>>() {
                    override fun onSuccess(response: Response<BaseResponse<String>>?) {
                        // The superclass handlers run first, ahead of the view callback.
                        super.onSuccess(response)
                        if (response != null && response.body()?.result == true) {
                            // Passes true, with data as the code, which may be null if the server
                            // sent none.
                            mView?.insertCustomizationResult(response?.body()?.result == true, response?.body()?.data)
                        } else {
                            mView?.insertCustomizationResult(false)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<String>>?) {
                        super.onError(response)
                        mView?.insertCustomizationResult(false)
                    }
                })
    }
}
