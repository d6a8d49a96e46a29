/*
 * Wraps one section's data with its home area so a multi-type list can choose a layout.
 */
package com.valdato.realtimebus.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeSectionModel<T>(var homeMenuEnum: HomeMenuEnum, var sectionModel:T) : MultiItemEntity {
    /**
     * The item type is the enum ordinal, running from NoticeArea 0 to PasterArea 3.
     */
    override val itemType: Int
        get() = homeMenuEnum.ordinal

}
