/*
 * Detail presenter that adds nothing to BasePresenterImpl, since its contract declares no methods.
 */
package com.valdato.realtimebus.ui.feedback.operational_help

import com.valdato.commonlib.base.BasePresenterImpl

class QuestionDetailPresenter: BasePresenterImpl<QuestionDetailContract.View>(), QuestionDetailContract.Presenter {
}
