/*
 * Fetches one page of up to 10 feedback items with an OkGo GET, newest suggTime first, filtered by
 * user and by the channel code of dictionary entry "1014". The isRefresh flag is passed back
 * unchanged so the view knows whether to replace its rows or append to them. Both the success and
 * the error path call showFeedBackList.
 */
package com.valdato.realtimebus.ui.feedback.fragment

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.FeedBackItem
import com.valdato.realtimebus.util.AppDict

class FeedBackListPresenter: BasePresenterImpl<FeedBackListContract.View>(), FeedBackListContract.Presenter {
    override fun getFeedBackList(userId: String?, pageNo: Int, isRefresh: Boolean) {
        OkGo.get<BaseResponse<List<FeedBackItem>>>("https://api.transitapp.example/corp-admin/appManagement/appServiceList")
                .tag(mView?.getContext())
                .params("userId", userId)
                .params("sort", "suggTime")
                .params("sortType", "desc")
                .params("pageNo", pageNo.toString())
                .params("pageSize", "10")
                .params("channelCode",AppDict.getDicInstance().getChannelItems("1014")?.channelCode)
                .execute(object : JsonCallback<BaseResponse<List<FeedBackItem>>>(){
                    // The view still gets an empty list on error, so its refresh indicators stop
                    // and a refresh clears the old rows.
                    override fun onError(response: Response<BaseResponse<List<FeedBackItem>>>) {
                        super.onError(response)
                        mView?.showFeedBackList(ArrayList(),isRefresh)
                    }
                    // data is null when the body or its data field is missing, and the view treats
                    // null as no rows.
                    override fun onSuccess(response: Response<BaseResponse<List<FeedBackItem>>>) {
                        super.onSuccess(response)
                        mView?.showFeedBackList(response.body()?.data,isRefresh)
                    }
                })
    }
}
