/*
 * Fetches one page of lost items from the server and hands it to the view. Each request sends a
 * fixed appId, a pageSize of 15, the given pageNo and the caller's filter map, and it is tagged
 * with the view's context. On success the view gets the response data, or an empty list when there
 * is none. On error the view gets an empty list with the same isRefresh flag, so the view's
 * refresh handling runs either way. onFinish hides the loading indicator that was shown at the
 * start.
 */
package com.valdato.realtimebus.ui.lostfound

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.realtimebus.entity.LostFoundItem

class LostFoundPresenter : BasePresenterImpl<LostFoundContract.View>(), LostFoundContract.Presenter {
    override fun getLostFoundList(params: MutableMap<String, String?>, pageNo: Int, isRefresh: Boolean) {
        // Shown before the request is sent and hidden only in onFinish.
        mView?.showLoding()
        OkGo.get<BaseResponse<MutableList<LostFoundItem>>>("https://api.busapp.example/corp-admin/appManagement/appLostList").tag(mView?.getContext()).params("appId", "YOUR_APP_ID").params("pageSize", "15").params("pageNo", pageNo).params(params).execute(object : JsonCallback<BaseResponse<MutableList<LostFoundItem>>>() {
            override fun onSuccess(response: Response<BaseResponse<MutableList<LostFoundItem>>>) {
                super.onSuccess(response)
                mView?.showLostFoundList(response.body()?.data ?: arrayListOf(), isRefresh)
            }

            override fun onError(response: Response<BaseResponse<MutableList<LostFoundItem>>>) {
                super.onError(response)
                // The empty list means the view clears on refresh and keeps pageNo unchanged.
                mView?.showLostFoundList(arrayListOf(), isRefresh)
            }

            override fun onFinish() {
                super.onFinish()
                mView?.hideLoding()
            }
        })
    }
}
