package com.valdato.realtimebus.entity

import com.valdato.realtimebus.util.AppDict

/**
 * Description:一条意见反馈和它的回复
 */
data class FeedBackItem(
        var feedbackNote: String? = null,//反馈内容
        var feedbackTime: String? = null,
        var feedbackType: String? = null,//feedback_type_2.5 字典 code
        var acceptNote: String? = null,//回复
        var acceptTime: String? = null,
        var attachmentServiceList: List<AttachmentServiceList>? = null
) {
    //反馈类型
    val feedbackTypeModel: DicModel?
        get() = AppDict.dicInstance.getDicModel("feedback_type_2.5", feedbackType)
}
