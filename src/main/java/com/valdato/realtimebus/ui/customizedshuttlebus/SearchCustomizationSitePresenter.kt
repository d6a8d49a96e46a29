/*
 * Fetches schedule line sites for a site name with an OkGo GET request and passes the result to
 * the attached view. The view is always given a list, never null: errors, a missing body and a
 * false result flag all give an empty list.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.ScheduleLineSiteModel

class SearchCustomizationSitePresenter : BasePresenterImpl<SearchCustomizationSiteContract.View>(), SearchCustomizationSiteContract.Presenter {
    override fun scheduleLineSiteList(siteName: String?) {
        OkGo.get<BaseResponse<MutableList<ScheduleLineSiteModel>>>("https://api.example/customized-bus/travel/schedule/scheduleLineSiteList")
                .params("siteName", siteName)
                .execute(object : JsonCallback<BaseResponse<MutableList<ScheduleLineSiteModel>>>() {
                    override fun onError(response: Response<BaseResponse<MutableList<ScheduleLineSiteModel>>>?) {
                        super.onError(response)
                        // A failed request still reports an empty list so that the view can clear
                        // what it shows.
                        mView?.scheduleLineSiteListResult(ArrayList())
                    }

                    override fun onSuccess(response: Response<BaseResponse<MutableList<ScheduleLineSiteModel>>>?) {
                        super.onSuccess(response)
                        val body = response?.body()
                        // A body whose result flag is false counts as a failure, so its data is
                        // not passed on.
                        if (response == null || body == null || !body.result) {
                            mView?.scheduleLineSiteListResult(ArrayList())
                            return
                        }
                        // A successful body with null data also becomes an empty list.
                        mView?.scheduleLineSiteListResult(body.data ?: ArrayList())
                    }
                })
    }
}
