/*
 * Binds each ShareChannel's icon and name into the shareIcon and textChannelName views of the item
 * layout it is given. A null item leaves its row unbound.
 */
package com.valdato.realtimebus.share

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.modulemain.ui.share.ShareChannel
import com.valdato.realtimebus.R

class ShareAdapter(layoutResId: Int, data: MutableList<ShareChannel>?) :
        BaseQuickAdapter<ShareChannel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ShareChannel?) {
        if (item != null) {
            helper.setImageResource(R.id.shareIcon,item.channelImage)
            helper.setText(R.id.textChannelName,item.channelName)
        }
    }

}
