/*
 * Sends feedback requests with OkGo and reports results to the attached view. uploadFile posts
 * local image paths as one multipart request, then reports the returned image URLs or an error
 * flag. addFeedBack posts the parameter map as JSON, shows loading first and hides it in onFinish,
 * and relays the server message with a success flag. Both requests are tagged with the presenter
 * instance, so they can be cancelled by that tag.
 */
package com.valdato.realtimebus.ui.feedback

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.ImageSource
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback
import java.io.File

/**
 * 意见反馈
 */
class FeedBackPresenter: BasePresenterImpl<FeedBackContract.View>(),FeedBackContract.Presenter {

    override fun uploadFile(mFileList: List<String>?) {
        val post = OkGo.post<String>("https://api.example/zuul/file-center/file/uploadImg")//
                .tag(this)//
                .isMultipart(true)//
                .params("bizTag", "yyx-feedback")//
        if (mFileList != null) {
            // Each path becomes another "file" part under the same name, so several images go up
            // in one request. A null list sends only bizTag.
            for (i in mFileList.indices) {
                val file =  File(mFileList[i])
                post.params("file", file)
            }
        }

        // Only onSuccess is overridden here, so a failed upload produces no uploadFileResult call
        // from this code.
        post.execute(object : StringDialogCallback(mView?.getContext()) {
            override fun onSuccess(response: Response<String>?) {
                if (response == null) return
                val res = JSON.parseObject(response.body(), ResponseResult::class.java)
                // Success needs both a true result and non-empty data that parses to at least one
                // ImageSource. Every other case reports (null, true).
                if (res.result == true) {
                    if (!StringUtils.isEmpty(res.data)) {
                        val imageSourses = JSON.parseArray(res.data, ImageSource::class.java)
                        if (imageSourses != null && imageSourses.isNotEmpty()) {
                            val imgePaths = ArrayList<String>()
                            for (imageSource in imageSourses) {
                                // The URL is domain and path joined with no separator added, e.g.
                                // domain "a/" and path "b.png" give "a/b.png".
                                imgePaths.add(imageSource.domain + imageSource.path)
                            }
                            mView?.uploadFileResult(imgePaths, false)
                        } else {
                            mView?.uploadFileResult(null, true)
                        }
                    } else {
                        mView?.uploadFileResult(null, true)
                    }
                } else {
                    mView?.uploadFileResult(null, true)
                }
            }
        })
    }

    override fun addFeedBack(params: Map<String, Any?>) {
        // Balanced by hideLoding in onFinish, which runs after either success or error.
        mView?.showLoding()
        val post = OkGo.post<String>("https://api.example/corp-admin/appManagement/appServiceSave")//
                .tag(this)//
                .upJson(JSON.toJSONString(params))//
        post.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (response == null) return
                val result = JSON.parseObject(response.body(), ResponseResult::class.java)
                // An unparseable body returns without a result callback, though onFinish still
                // hides the loading view.
                if (result == null) return
                if (result.result) {
                    mView?.showMessage(result.resultDesc)
                    mView?.addFeedBackResult(true)
                }else{
                    mView?.showMessage(result.resultDesc)
                    mView?.addFeedBackResult(false)
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // On error, tries to read the server's message from the body and falls back to
                // "操作失败". addFeedBackResult is not called on this path.
                val result: ResponseResult? = JSON.parseObject(response?.body(), ResponseResult::class.java)
                mView?.showMessage(result?.resultDesc ?: "操作失败")
            }

            override fun onFinish() {
                super.onFinish()
                mView?.hideLoding()
            }

        })
    }

}
