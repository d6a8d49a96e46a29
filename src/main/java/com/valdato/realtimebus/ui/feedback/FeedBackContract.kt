/*
 * Pairs the presenter's upload and submit calls with the view's result callbacks: uploadFile
 * answers through uploadFileResult, and addFeedBack answers through addFeedBackResult.
 */
package com.valdato.realtimebus.ui.feedback

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object FeedBackContract {

    interface View : BaseView{

        fun uploadFileResult(mFileList: List<String>?, isError: Boolean)

        fun addFeedBackResult(tag:Boolean)

    }

    interface Presenter : BasePresenter<View> {
        fun uploadFile(mFileList :List<String>?)
        fun addFeedBack(params:Map<String,Any?>)

    }
}
