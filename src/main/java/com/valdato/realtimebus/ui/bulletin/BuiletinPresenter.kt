/*
 * Fetches active notices with a GET that sends applications=1014 and drops the Authorization
 * header. It hands the response body string straight to the attached view, which does the parsing.
 */
package com.valdato.realtimebus.ui.bulletin

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl

class BuiletinPresenter : BasePresenterImpl<BuiletinContract.View>(), BuiletinContract.Presenter {

    override fun queryButtelin() {
        OkGo.get<String>("https://api.example/ope/notice/queryActive")
            .params("applications", "1014")
            .removeHeader("Authorization")
            .execute(object : StringCallback() {
                // 请求成功返回
                override fun onSuccess(response: Response<String>?) {
                    // Only success is handled; on a failed request showBuiletin is never called,
                    // so the list stays as it was.
                    mView?.showBuiletin(response?.body())
                }
            })
    }

}
