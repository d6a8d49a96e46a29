/*
 * Binds one PermissionStatus per row. The name and remark pass through String.emptyValue, since
 * permissionEnum may be null, and a status label's text and color follow isAuthorize.
 */
package com.valdato.realtimebus.ui.permission

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.commonlib.ext.emptyValue
import com.valdato.modulecommon.entity.PermissionStatus
import com.valdato.realtimebus.R

class PermissionAdapter(layoutResId: Int, data: List<PermissionStatus>?) :
    BaseQuickAdapter<PermissionStatus, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PermissionStatus) {
        holder.setText(R.id.tvPermissionName, String.emptyValue(item.permissionEnum?.permissionName))
        holder.setText(R.id.tvPermissionRemark, String.emptyValue(item.permissionEnum?.remark))
        // Only isAuthorize == 0 counts as granted and shows grey "已开启". Any other value, such as
        // -1 for denied, shows blue "去设置".
        holder.setText(
            R.id.tvGoSetting,
            if (item.isAuthorize == 0) "已开启" else "去设置"
        )
        holder.setTextColor(
            R.id.tvGoSetting,
            ContextCompat.getColor(mContext, if (item.isAuthorize == 0) R.color.grey_700 else R.color.blue_700)
        )
    }

}
