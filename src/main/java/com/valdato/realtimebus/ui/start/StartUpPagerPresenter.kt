/*
 * Loads the start page's activity and advert data with OkGo GET requests and passes the raw
 * response body to the view. Each request reports back on both paths: on success the view gets the
 * body, and on error it gets an empty string, so an empty result covers both a failed request and
 * an empty reply. mView comes from BasePresenterImpl and is accessed null-safely, so a detached
 * view simply drops the result.
 */
package com.valdato.realtimebus.ui.start

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl

class StartUpPagerPresenter : BasePresenterImpl<StartUpPagerContract.View>(),
    StartUpPagerContract.Presenter {

    override fun getAction() {
        OkGo.get<String>("https://api.example/ope/ad/queryActive")
            .params("applicationId", "1014")
            .removeHeader("Authorization")
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    mView?.showAction("")
                }

                override fun onSuccess(response: Response<String>?) {
                    mView?.showAction(response?.body())
                }
            })
    }

    override fun getAdvert() {
        OkGo.get<String>("https://api.example/v2_5/travel/advert")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    mView?.showAdvert(response?.body())
                }

                override fun onError(response: Response<String>?) {
                    // Calls the base error handling first, then still notifies the view with an
                    // empty result.
                    super.onError(response)
                    mView?.showAdvert("")
                }
            })
    }
}
