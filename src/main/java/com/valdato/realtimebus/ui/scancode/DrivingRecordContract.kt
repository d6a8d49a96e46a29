/*
 * Pairs the presenter's getBillInfo with the view's billInfoListener, which receives the same
 * type, a success flag and the raw data string.
 */
package com.valdato.realtimebus.ui.scancode

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object DrivingRecordContract {
    interface View : BaseView {
        //获取账单信息返回结果
        fun billInfoListener(type:Int,result:Boolean, data: String?)
    }
    interface Presenter : BasePresenter<View> {
        fun getBillInfo(type:Int,accountNum:String?,date:String?)
    }
}
