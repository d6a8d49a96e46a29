/*
 * Implements the Mine presenter with three OkGo requests. Each string response is parsed by
 * fastjson into a ResponseResult, and its data string is then parsed again into the concrete
 * entity. mView is nullable, so every callback goes through a safe call and is skipped while it is
 * null. updateUserHeaderImage takes an ImageSource, the same type uploadFile returns, so the two
 * can be called in sequence, but neither one calls the other.
 */
package com.valdato.realtimebus.ui.home.mine

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.CardTypeBean
import com.valdato.realtimebus.entity.ImageSource
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback
import java.io.File

class MinePresenter: BasePresenterImpl<MineContract.View>(),MineContract.Presenter {
    /**
     * The request is tagged with the view's context, which lets OkGo cancel it by that tag. A true
     * result with non-empty data passes the parsed CardTypeBean to the view. A false result, or
     * empty data, shows resultDesc as an error. A network failure passes null to
     * cardStatusListener instead.
     */
    override fun queryCardStatus() {
        OkGo.get<String>("https://api.example/qrmanager/qrManager/getCXCardStatus")
            .tag(mView?.getContext())
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    val resultBean: ResponseResult? =
                        JSON.parseObject(response?.body(), ResponseResult::class.java)
                    // If parsing yields null, the view receives no call at all.
                    if (null!=resultBean){
                        if (resultBean.result){
                            if (!StringUtils.isEmpty(resultBean.data)){
                                mView?.cardStatusListener(JSON.parseObject(resultBean.data,CardTypeBean::class.java))
                            }else{
                                mView?.showError(resultBean.resultDesc)
                            }
                        }else {
                            mView?.showError(resultBean.resultDesc)
                        }
                    }
                }
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    mView?.cardStatusListener(null)
                }
            })
    }

    override fun updateUserHeaderImage(imageSource: ImageSource?) {
        // The body has a single avatar key, and its value is null when imageSource is null.
        val params  = mutableMapOf("avatar" to imageSource?.headerUrl())

        // This request sets no tag, unlike the other two.
        OkGo.put<String>("https://api.example/user-center/user/edit")
            .upJson(JSON.toJSONString(params))
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    response?.let {
                        val data = JSON.parseObject(it.body(), ResponseResult::class.java)
                        // A null parse returns without calling the view. A false result reports
                        // null, which the view treats the same as a failed request.
                        if (data == null) return
                        if (data.result){
                            // On success the view gets back the same header URL that was sent, not
                            // a value read from the response.
                            mView?.uploadHeadImgResult(imageSource?.headerUrl())
                        } else {
                            mView?.uploadHeadImgResult(null)
                        }
                    }
                }
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    mView?.uploadHeadImgResult(null)
                }
            })
    }

    /**
     * Each path in the list becomes its own multipart part under the same "file" key, next to a
     * fixed bizTag. A null list sends only the bizTag.
     */
    override fun uploadFile(mFileList: MutableList<String>?) {
        val postRequest = OkGo.post<String>("https://api.example/zuul/file-center/file/uploadImg")
            .tag(this)
            .isMultipart(true)
            .params("bizTag", "yyx-avatar")
        mFileList?.forEach {
            postRequest.params("file", File(it))
        }
        postRequest.execute(object : StringDialogCallback(mView?.getContext()) {
            override fun onSuccess(response: Response<String>?) {
                response?.body()?.let {
                    val resultBean: ResponseResult? =
                        JSON.parseObject(it, ResponseResult::class.java)
                    resultBean?.also {
                        if (it.result) {
                            // If result is true but data is null or blank, no callback fires.
                            // Otherwise the view gets the parsed list, and the second argument
                            // carries result, so it is true here.
                            if (!it.data.isNullOrBlank()) {
                                val imageSourceList = JSON.parseArray<ImageSource>(it.data, ImageSource::class.java)
                                mView?.uploadFileResult(imageSourceList, it.result)
                            }
                        } else {
                            mView?.uploadFileResult(null,it.result)
                        }
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // A network failure reports a null list and false.
                mView?.uploadFileResult(null,false)
            }
        })
    }
}
