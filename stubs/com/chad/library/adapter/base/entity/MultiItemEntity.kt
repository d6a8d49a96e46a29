// Replacement for BaseRecyclerViewAdapterHelper 2.x (not served here): an item that names its view type. In
// Kotlin because the app's HomeSectionModel overrides it as a property (`override val itemType`).
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
