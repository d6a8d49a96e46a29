/*
 * Site id and name with a cache time defaulting to zero.
 */
package com.valdato.realtimebus.entity

data class ScheduleLineSiteModel(
    var siteId: String? = null,
    var siteName: String? = null,
    var cacheTime: Long = 0
)
