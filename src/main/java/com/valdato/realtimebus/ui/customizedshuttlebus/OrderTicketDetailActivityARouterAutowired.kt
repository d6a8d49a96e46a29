/*
 * Copies the orderId, departureTime and returnTime intent extras into an OrderTicketDetailActivity
 * through ARouter's ISyringe hook. Each field keeps its current value when the intent has no
 * extras bundle or the bundle lacks that key.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderTicketDetailActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService:SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed any other kind of object.
        val substitute = target as OrderTicketDetailActivity
        substitute.orderId = if (substitute.intent.extras == null) substitute.orderId else substitute.intent.extras!!.getString("orderId", substitute.orderId)
        substitute.departureTime = if (substitute.intent.extras == null) substitute.departureTime else substitute.intent.extras!!.getString("departureTime", substitute.departureTime)
        substitute.returnTime = if (substitute.intent.extras == null) substitute.returnTime else substitute.intent.extras!!.getString("returnTime", substitute.returnTime)
    }
}
