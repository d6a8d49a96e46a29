/*
 * Declares the view and presenter pair for the Mine screen. The presenter uploads image files,
 * saves an image as the user's avatar and queries card status, and it reports each outcome through
 * the matching view callback.
 */
package com.valdato.realtimebus.ui.home.mine

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.CardTypeBean
import com.valdato.realtimebus.entity.ImageSource

object MineContract{
    interface View: BaseView {
        fun uploadHeadImgResult(headerImageUrl: String?)

        fun uploadFileResult(imageSourceList: MutableList<ImageSource>?, isError: Boolean)

        fun cardStatusListener(cardType: CardTypeBean?)
    }

    interface Presenter: BasePresenter<MineContract.View> {
        fun uploadFile(mFileList: MutableList<String>?)

        /**
         *  更新用户头像
         */
        fun updateUserHeaderImage(imageSource: ImageSource?)

        fun queryCardStatus()
    }
}
