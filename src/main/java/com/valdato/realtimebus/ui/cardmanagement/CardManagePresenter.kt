/*
 * Sends the card-list and card-delete requests for the view and passes the parsed results back to
 * it. Each request runs through a StringDialogCallback built on the view's context. The callback
 * parses the body as a ResponseResult. When result is true, the data goes to the view. When it is
 * false, resultDesc is shown as a message. A null response or a null parse result ends the
 * callback without telling the view anything.
 */
package com.valdato.realtimebus.ui.cardmanagement

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.BusCardBean
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

/**
 * @des 实体卡管理Presenter
 */
class CardManagePresenter : BasePresenterImpl<CardManageContract.View>(), CardManageContract.Presenter {


    /**
     * The position is not sent to the server. It is only carried through to callDeleteBusCard so
     * the view knows which row to remove.
     */
    override fun deleteBusCard(uuId: String?, position: Int) {
        OkGo.delete<String>("https://api.example/v2_5/travel/card")
                .params("uuid", uuId)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val resultbean = JSON.parseObject(response.body(), ResponseResult::class.java)
                            // If parsing yields null, the callback returns without notifying the
                            // view.
                            if (resultbean == null) return
                            if (resultbean.result) {
                                // Only the success branch reaches here, so the view always
                                // receives true.
                                mView?.callDeleteBusCard(resultbean.result, position)
                            } else {
                                mView?.showMessage(resultbean.resultDesc)
                            }
                        }
                    }
                })
    }

    override fun queryCardList(userId: String?) {
        OkGo.get<String>("https://api.example/v2_5/travel/card")
                .params("user", userId)
                .execute(object : StringDialogCallback(mView?.getContext()) {

                    // A null response is ignored, so the view's list keeps whatever it held
                    // before.
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val resultbean = JSON.parseObject(response.body(), ResponseResult::class.java)
                            if (resultbean != null) {
                                if (resultbean.result) {
                                    // The data field is itself a JSON array string. It is parsed a
                                    // second time into BusCardBean items, keeping the server's
                                    // order.
                                    val busCardList = JSON.parseArray(resultbean.data, BusCardBean::class.java)
                                    mView?.callCardList(busCardList)
                                } else {
                                    mView?.showMessage(resultbean.resultDesc)
                                }
                            }
                        }
                    }
                })
    }

}
