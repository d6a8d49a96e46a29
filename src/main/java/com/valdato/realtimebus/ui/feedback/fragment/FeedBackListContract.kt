/*
 * Pairs a presenter that loads a user's feedback list by page number with a view that receives it,
 * passing isRefresh through unchanged.
 */
package com.valdato.realtimebus.ui.feedback.fragment

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.FeedBackItem

object FeedBackListContract {
    interface Presenter : BasePresenter<View> {
        fun getFeedBackList(userId: String?, pageNo: Int, isRefresh: Boolean)
    }

    interface View : BaseView {
        fun showFeedBackList(result: List<FeedBackItem>?, isRefresh: Boolean)
    }
}
