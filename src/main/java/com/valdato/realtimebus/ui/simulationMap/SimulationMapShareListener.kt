/*
 * Passes the channel id picked in the share dialog straight to the activity's showShare.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.valdato.realtimebus.share.ShareDialog

internal class SimulationMapShareListener(val activity: SimulationMapActivity) : ShareDialog.OnCallShareListener {

    override fun callBackShareListener(channeId: Int) {
        activity.showShare(channeId)
    }
}
