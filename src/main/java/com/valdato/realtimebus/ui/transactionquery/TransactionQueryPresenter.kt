/*
 * Requests one page of recharge orders over GET, using the uuid to page from and the status to
 * filter by. The body is parsed as a ResponseResult envelope. When its result flag is true, its
 * data string is parsed as a list of TransactonQueryBean and sent to the view together with the
 * request's own uuid. Otherwise, or on a network failure, an error message goes to the view.
 */
package com.valdato.realtimebus.ui.transactionquery

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.TransactonQueryBean

class TransactionQueryPresenter : BasePresenterImpl<TransactionQueryContract.View>(), TransactionQueryContract.Presenter {
    override fun queryTransaction(uuid: String?,status: String?) {
        OkGo.get<String>("https://api.transit.example/v2_5/travel/recharge/queryOrder")
                .tag(this)
                .params("uuid", uuid)
                .params("status", status)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // When parsing gives null, no view method is called.
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        result?.let {
                            if (it.result) {
                                val transactionList = JSON.parseArray(it.data, TransactonQueryBean::class.java)
                                // The original uuid is echoed back so the view can tell a refresh
                                // from a load-more.
                                mView?.transactionList(uuid, transactionList)
                            } else {
                                mView?.showError(it.resultDesc)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // An empty string is sent when the failure carries no exception message.
                        mView?.showError(response?.exception?.message ?: "")
                    }
                })
    }
}
