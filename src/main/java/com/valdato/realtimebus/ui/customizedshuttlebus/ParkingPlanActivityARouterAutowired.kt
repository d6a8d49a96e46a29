/*
 * Copies router extras into ParkingPlanActivity's fields, falling back to each field's current
 * value when its extra or the whole bundle is missing.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `ParkingPlanActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = o as ParkingPlanActivity
        target.scheduleId = if ((target.intent.extras == null)) target.scheduleId else target.intent.extras!!.getString("scheduleId", target.scheduleId)
        // A missing "type" extra keeps the default 1.
        target.type = target.intent.getIntExtra("type", target.type!!)
    }
}
