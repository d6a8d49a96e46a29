/*
 * Holds one custom line as mutable data: start and end sites with id, name and coordinates, arrive
 * and return times, travel purpose, and creator and modifier audit fields, all kept as nullable
 * strings.
 */
package com.valdato.realtimebus.entity

/**
 * Every property defaults to null, so CustomLineModel() builds an empty instance to fill in later;
 * the generated equals and hashCode use all nineteen properties, and coordinates must be parsed
 * before numeric use.
 */
data class CustomLineModel(
        var appId: String? = null,
        var arriveTime: String? = null,
        var createTime: String? = null,
        var creator: String? = null,
        var creatorName: String? = null,
        var endSiteId: String? = null,
        var endSiteLat: String? = null,
        var endSiteLng: String? = null,
        var endSiteName: String? = null,
        var id: String? = null,
        var modifier: String? = null,
        var modifierName: String? = null,
        var returnTime: String? = null,
        var startSiteId: String? = null,
        var startSiteLat: String? = null,
        var startSiteLng: String? = null,
        var startSiteName: String? = null,
        var travelPurpose: String? = null,
        var updateTime: String? = null
)
