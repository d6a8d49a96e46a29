/*
 * Sends the keyword and fixed area codes as a GET request and passes the response body string to
 * the attached view, if any.
 */
package com.valdato.realtimebus.ui.main_search

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl

class MainSearchPresenter : BasePresenterImpl<MainSearchContract.View>(), MainSearchContract.Presenter {
    override fun getSearchData(keyword: String?) {
        OkGo.get<String>("https://api.transit.example/v2_5/travel/homePage/getLineAndSite")
            .params("content", keyword)
            .params("areaCode", "430000,430900")
            .execute(object :StringCallback(){
                // Failures reach the view as an empty string, indistinguishable from an empty
                // body.
                override fun onError(response: Response<String>?) {
                    mView?.showSearchData("")
                }

                // A null response gives the view null rather than an empty string.
                override fun onSuccess(response: Response<String>?) {
                    mView?.showSearchData(response?.body())
                }

            })
    }
}
