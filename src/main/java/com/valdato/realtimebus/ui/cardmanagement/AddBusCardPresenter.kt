/*
 * Posts the card name, number and user id to the travel card endpoint through a
 * StringDialogCallback built from the view's context. On a true result the view gets callResult
 * and the description as a message. On false it gets showError with the description. When the body
 * fails to parse into a ResponseResult, the view hears nothing.
 */
package com.valdato.realtimebus.ui.cardmanagement

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class AddBusCardPresenter: BasePresenterImpl<AddBusCardContract.View>(), AddBusCardContract.Presenter {

    override fun addBusCard(cardName:String?, cardNum:String?, userId:String?) {
        OkGo.post<String>("https://api.example/v2_5/travel/card")
            .params("busCardName", cardName)
            .params("busCardNo", cardNum)
            .params("userId", userId)
            .execute(object : StringDialogCallback(mView?.getContext()){
                override fun onSuccess(response: Response<String>?) {
                    val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                    if(result != null){
                        if(result.result){
                            mView?.callResult(result.getResult())
                            mView?.showMessage(result.getResultDesc())
                        } else {
                            mView?.showError(result.getResultDesc())
                        }
                    }
                }
            })
    }

}
