/*
 * Builds a GET request for the travel line list and always sends the view a list. It adds keyword
 * only when it is non-blank and always adds corpIds. The view gets the body data on success, and
 * an empty list when result is not true, when data is null or when the request fails. A null mView
 * means nothing is delivered.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.TravelLineModel

class CustomizedShuttleBusPresenter: BasePresenterImpl<CustomizedShuttleBusContract.View>(),
    CustomizedShuttleBusContract.Presenter {

    override fun travelLineList(corpIds:String?,keyword: String?) {
        val request = OkGo.get<BaseResponse<MutableList<TravelLineModel>>>("https://api.example/customized-bus/travel/line/lineList")
        // A null, empty or whitespace-only keyword leaves the parameter out, so the search is not
        // narrowed by it.
        if (keyword?.isNotBlank()==true){
            request.params("keyword",keyword)
        }
        request.params("corpIds",corpIds)
        request.execute(object :JsonCallback<BaseResponse<MutableList<TravelLineModel>>>(){
            override fun onSuccess(response: Response<BaseResponse<MutableList<TravelLineModel>>>?) {
                super.onSuccess(response)
                // If result is true but data is null, an empty list is sent rather than null.
                if (response?.body()?.result == true) {
                    mView?.travelLineListResult(response.body()?.data?: mutableListOf())
                } else {
                    mView?.travelLineListResult(mutableListOf())
                }
            }

            override fun onError(response: Response<BaseResponse<MutableList<TravelLineModel>>>?) {
                super.onError(response)
                // Failure also produces an empty list, so the view cannot tell an error from
                // having no lines.
                mView?.travelLineListResult(mutableListOf())
            }
        })
    }
}
