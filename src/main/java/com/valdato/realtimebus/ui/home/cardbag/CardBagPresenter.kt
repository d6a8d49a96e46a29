/*
 * Fetches the user's bound transit cards by user ID and hands the outcome to the attached view:
 * the parsed card list on success, or the server's description when result is false. mView is
 * nullable, so each call is skipped when no view is attached.
 */
package com.valdato.realtimebus.ui.home.cardbag

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.BusCardBean
import com.valdato.realtimebus.entity.ResponseResult

/**
 * 卡包：查询用户绑定的实体公交卡
 */
class CardBagPresenter : BasePresenterImpl<CardBagContract.View>(), CardBagContract.Presenter {

    override fun queryCardList(userId: String?) {
        // Tagging the request with the view's context lets pending requests be cancelled by that
        // tag.
        OkGo.get<String>("https://api.example/v2_5/travel/card")
                .tag(mView?.getContext())
                .params("user", userId)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // A body that parses to null ends the callback without telling the view.
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java) ?: return
                        if (result.result) {
                            mView?.callCardList(JSON.parseArray(result.data, BusCardBean::class.java))
                        } else {
                            mView?.showError(result.resultDesc)
                        }
                    }
                })
    }
}
