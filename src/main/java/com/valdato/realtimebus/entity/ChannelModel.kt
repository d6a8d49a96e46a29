/*
 * Holds one channel's app, city and corporation details, all optional, and gives the picker wheel
 * its display text.
 */
package com.valdato.realtimebus.entity

import com.valdato.realtimebus.widget.pickerview.wheelview.interfaces.IPickerViewData

/**
 * 渠道信息
 */
data class ChannelModel(
    var appId: String? = null,
    var channelCode: String? = null,
    var channelName: String? = null,
    var cityCode: String? = null,
    var cityName: String? = null,
    var corpId: String? = null,
    var corpName: String? = null,
    var corpPhone: String? = null,
    var note: String? = null
) : IPickerViewData {
    override fun getPickerViewText(): String {
        val corpName = this.corpName
        // A null corporation name shows as the fixed label "未知渠道".
        return corpName ?: "未知渠道"
    }
}
