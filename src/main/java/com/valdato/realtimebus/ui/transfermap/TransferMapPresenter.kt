/*
 * Sends an asynchronous OkGo GET request with the keyword as "content" and a fixed "areaCode". It
 * hands the raw response body, together with the keyword, to the attached view.
 */
package com.valdato.realtimebus.ui.transfermap

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl

class TransferMapPresenter : BasePresenterImpl<TranferMapContract.View>(), TranferMapContract.Presenter {
    override fun querySearchData(keyword: String?) {
        OkGo.get<String>("https://api.transit.example/v2_5/travel/homePage/getLineAndSite")
                .params("content", keyword)
                .params("areaCode", "430000,430900")
                .execute(object : StringCallback() {
                    // The body may be null. If no view is attached, the result is dropped.
                    override fun onSuccess(response: Response<String>?) {
                        mView?.showSearchData(response?.body(), keyword)
                    }

                    // A failure is reported as an empty string, with the same keyword, instead of
                    // as an error.
                    override fun onError(response: Response<String>?) {
                        mView?.showSearchData("", keyword)
                    }
                })
    }
}
