/*
 * Pairs the nickname presenter, which takes the new name, with the view that receives the raw
 * server reply.
 */
package com.valdato.realtimebus.ui.userinfo.editname

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object EditNameContract {
    interface Presenter : BasePresenter<View> {
        fun editName(nickname: String?)
    }

    interface View : BaseView {
        fun showEditName(result: String?)
    }
}
