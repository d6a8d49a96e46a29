/*
 * Looks up special-card data for one account number with an OkGo GET request, tagged with the
 * view's context and sent without the Authorization header. The response body is parsed by
 * fastjson into ResponseResult. When that result is successful and its data string is non-empty,
 * the string is parsed a second time into SpecialCardBean. The view then receives the flag and the
 * bean, or null.
 */
package com.valdato.realtimebus.ui.scancode

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.SpecialCardBean
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class CardDetailPresenter : BasePresenterImpl<CardDetailContract.View>(), CardDetailContract.Presenter {
    override fun getSpecialCard(accountNum: String?) {
      // The number is put into the path as given, so a null accountNum becomes the text "null" in
      // the URL.
      OkGo.get<String>("http://apis.transit.example/tradingmanager/specialCardUser/queryForApp/$accountNum")
            .tag(mView?.getContext())
            .removeHeader("Authorization")
            .execute(object : StringDialogCallback(mView?.getContext()) {
                // Only the success callback is overridden here, so other outcomes are left to
                // StringDialogCallback.
                override fun onSuccess(response: Response<String>?) {
                    response?.let {
                        val resultData=JSON.parseObject(it.body(),ResponseResult::class.java)
                        // If the body cannot be turned into an object, the view is never called
                        // and keeps its current state.
                        if (resultData == null) return
                        if(resultData.result){
                            if(!StringUtils.isEmpty(resultData.data)){
                                val sbeans=JSON.parseObject(resultData.data,SpecialCardBean::class.java)
                                // mView is null-safe, so a result that arrives after the view is
                                // gone is dropped.
                                mView?.specialCardListener(resultData.result,sbeans)
                            }else{
                                mView?.specialCardListener(resultData.result,null)
                            }
                        }else{
                            mView?.specialCardListener(resultData.result,null)
                        }
                    }
                }
            })
    }

}
