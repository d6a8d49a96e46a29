/*
 * Describes one found item: its register code, category code, pickup time and place, and keeper
 * phone. It is Serializable. Two getters reformat pickupTime from DateUtils.DEFAULT_DATE_FORMAT
 * into date-only or date-and-minute text, and getLostTypeModel looks up the category code in the
 * item_category dictionary.
 */
package com.valdato.realtimebus.entity

import com.valdato.commonlib.utils.DateUtils
import com.valdato.realtimebus.util.AppDict
import java.io.Serializable

/**
 * Description:丢失的物品
 */

data class LostFoundItem(
        var registerCode: String? = null,//编号
        var lostType: String? = null,//发现的物品 item_category 物品类别
        var pickupTime: String? = null,//拾获时间
        var pickupPlace: String? = null,//拾获地点
        var keepPhone: String? = null//保管电话
) : Serializable {
    fun getPickupDate(): String? {
        if (pickupTime != null) {
            return try {
                DateUtils.DATE_YEAR_MONTH_DAY.format(DateUtils.DEFAULT_DATE_FORMAT.parse(pickupTime))
            } catch (e: Exception) {
                // Text that fails to parse is shown as stored rather than dropped, and a null
                // pickupTime gives null.
                pickupTime
            }
        } else
            return null
    }

    fun getPickupTimeM(): String? {
        return if (pickupTime != null) {
            try {
                DateUtils.DATE_YEAR_MONTH_DAY_HOURS_MINUTES.format(DateUtils.DEFAULT_DATE_FORMAT.parse(pickupTime))
            } catch (e: Exception) {
                pickupTime
            }
        } else
            null
    }

    //发现的物品类别
    fun getLostTypeModel(): DicModel? {
        return AppDict.dicInstance.getDicModel("item_category", lostType)
    }
}
