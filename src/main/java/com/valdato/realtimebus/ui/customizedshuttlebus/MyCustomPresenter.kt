/*
 * Requests one page of the user's customized-route demands over HTTP with OkGo and passes the
 * result to the attached view. A success with result true forwards the data, or an empty list if
 * the data is null or empty. A response whose result is not true, and any request error, also
 * forward an empty list. This way a view that is still attached gets exactly one callback for each
 * request and can end its refresh or load-more animation.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.CustomLineModel

class MyCustomPresenter: BasePresenterImpl<MyCustomContract.View>(), MyCustomContract.Presenter {


    override fun myCustomizedDemand(pageNo: Int) {
        OkGo.get<BaseResponse<List<CustomLineModel>>>("https://api.busline.example/customized-bus/customized/demand/myCustomizedDemand")
            .params("pageNo",pageNo)
            .execute(object : JsonCallback<BaseResponse<List<CustomLineModel>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<CustomLineModel>>>?) {
                    super.onSuccess(response)
                    val body = response?.body()
                    // If no view is attached when the reply arrives, the reply is dropped.
                    mView?.run {
                        if (body?.result == true) {
                            myCustomizedDemand(if (body.data.isNullOrEmpty()) mutableListOf() else body.data)
                        } else {
                            myCustomizedDemand(mutableListOf())
                        }
                    }
                }

                // The view gets an empty list on error, so it ends its animation and, on a
                // load-more, steps pageNo back.
                override fun onError(response: Response<BaseResponse<List<CustomLineModel>>>?) {
                    super.onError(response)
                    mView?.myCustomizedDemand(mutableListOf())
                }
            })
    }

}
