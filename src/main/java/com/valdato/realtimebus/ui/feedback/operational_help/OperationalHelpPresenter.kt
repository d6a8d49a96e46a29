/*
 * Requests common problems for application id "1014" through a StringDialogCallback built on the
 * view's context. It passes the raw response body to showQuestion, and on error passes an empty
 * string, which the view ignores.
 */
package com.valdato.realtimebus.ui.feedback.operational_help

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class OperationalHelpPresenter: BasePresenterImpl<OperationalHelpContract.View>(), OperationalHelpContract.Presenter {
    override fun getQuestionList() {
        OkGo.get<String>("https://api.transitapp.example/ope/sugg/queryCommProblem")
                .params("applicationId", "1014")
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    // The empty string makes showQuestion skip parsing, so the list keeps what it
                    // showed before.
                    override fun onError(response: Response<String>?) {
                        mView?.showQuestion("")
                    }

                    override fun onSuccess(response: Response<String>?) {
                        mView?.showQuestion(response?.body())
                    }
                })
    }
}
