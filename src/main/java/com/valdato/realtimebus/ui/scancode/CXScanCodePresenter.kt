/*
 * Fetches the card's status from the server and hands it to the view. queryCardStatus issues a GET
 * tagged with the view's context. On success the reply's data string is parsed into a CardTypeBean
 * and passed to cardStatusListener, while a failed result or empty data is shown as an error. A
 * request failure passes null to cardStatusListener, so the view falls back to its hidden-button
 * layout.
 */
package com.valdato.realtimebus.ui.scancode

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.CardTypeBean
import com.valdato.realtimebus.entity.ResponseResult

class CXScanCodePresenter : BasePresenterImpl<CXScanCodeContract.View>(), CXScanCodeContract.Presenter {

    override fun queryCardStatus() {
        OkGo.get<String>("https://api.transit.example/qrmanager/qrManager/getCXCardStatus")
                .tag(mView?.getContext())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        // A null result calls no view method, so the screen keeps whatever it last
                        // showed.
                        if (result != null) {
                            if (result.result) {
                                if (!StringUtils.isEmpty(result.data)) {
                                    var cardType = JSON.parseObject(result.data, CardTypeBean::class.java)
                                    mView?.cardStatusListener(cardType);
                                } else {
                                    mView?.showError(result.resultDesc)
                                }
                            } else {
                                mView?.showError(result.resultDesc)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.cardStatusListener(null);
                    }
                })
    }
}
