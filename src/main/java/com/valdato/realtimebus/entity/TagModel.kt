/*
 * Keyword and code pair with a selection flag that starts unselected.
 */
package com.valdato.realtimebus.entity

data class TagModel(
    var keyWord: String? = null,
    var code: String? = null,
    var isSelected: Boolean = false
)
