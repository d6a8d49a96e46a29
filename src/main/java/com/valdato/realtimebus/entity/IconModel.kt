package com.valdato.realtimebus.entity

/**
 * 应用图标
 */
data class IconModel(
        var iconName: String? = null,    //图标名称
        var linkType: String? = null,    //链接类型
        var linkUrl: String? = null,  //链接地址
        var iconImage: String? = null,//图标
        var appId: String? = null,    //应用ID
        var configId: String? = null //标识
)
