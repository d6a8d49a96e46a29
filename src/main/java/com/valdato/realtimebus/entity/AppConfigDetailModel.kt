/*
 * Holds the icon list of an app config, empty by default.
 */
package com.valdato.realtimebus.entity

data class AppConfigDetailModel(
        var iconList: MutableList<IconModel>? = ArrayList<IconModel>()
)
