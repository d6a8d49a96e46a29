/*
 * Pairs a corp id with a nullable list of string entries.
 */
package com.valdato.realtimebus.entity

data class PurchaseModel(
    var corpId: String? = null,
    var list: List<String>? = null
)
