/*
 * Turns a simulated car record into display text by converting its device id to a string.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.valdato.realtimebus.entity.SimCarInfoBean

internal object DeviceIdText : Function1<SimCarInfoBean, CharSequence> {

    override fun invoke(it: SimCarInfoBean): CharSequence {
        return it.deviceId.toString()
    }
}
