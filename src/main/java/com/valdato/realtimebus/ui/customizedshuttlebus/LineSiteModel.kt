package com.valdato.realtimebus.ui.customizedshuttlebus

/**
 * siteName站点名
 */
data class LineSiteModel(var lineDirection: Int? = null, var siteName: String? = null, var startTime: String? = null)
