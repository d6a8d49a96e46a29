/*
 * Sends the new nickname to the user-edit endpoint as a JSON PUT body built from a one-entry map.
 * The raw reply string is forwarded to the view on success and on error, and the view interprets
 * it.
 */
package com.valdato.realtimebus.ui.userinfo.editname

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.ResponseResult

class EditNamePresenter :
    BasePresenterImpl<EditNameContract.View>(), EditNameContract.Presenter {

    override fun editName(nickname: String?) {
        val map = mutableMapOf("nickname" to nickname)
        OkGo.put<String>("https://bus-api.example/user-center/user/edit").upJson(JSON
            .toJSONString(map)).execute(object : StringCallback() {


            override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                super.onError(response)
                // An error response's body, possibly null, goes to the view just as a success body
                // does.
                mView?.showEditName(response?.body())
            }

            override fun onSuccess(response: Response<String>?) {
                response?.run {

                    val jsonObject = JSON.parseObject(
                        body(),
                        ResponseResult::class.java
                    )
                    // Both branches forward the same body, so the view alone decides success from
                    // the reply's result flag.
                    if (jsonObject?.result == true) {
                        mView?.showEditName(body())
                    } else {
                        mView?.showEditName(body())
                    }
                }
            }
        })
    }
}
