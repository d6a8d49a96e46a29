/*
 * Copies the launching intent's extras into RideCodeActivity's two @Autowired fields when inject
 * is called with that activity. passengerList arrives as a string extra that ARouter's
 * SerializationService parses into List<PassengerModel>. selectedPosition is read as a plain int.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.realtimebus.entity.PassengerModel

class `RideCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        // Looked up again on every inject call.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Unchecked cast: any other target throws ClassCastException.
        val activity = target as RideCodeActivity
        val service = serializationService
        if (service != null) {
            activity.passengerList = service.parseObject(
                activity.intent.getStringExtra("passengerList"),
                object : TypeWrapper<List<PassengerModel>>() {}.type,
            )
        } else {
            // Without a SerializationService, passengerList keeps its current value.
            Log.e("ARouter::", "You want automatic inject the field 'passengerList' in class 'RideCodeActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // A missing extra keeps the current value, or 0 when that is null.
        activity.selectedPosition = activity.intent.getIntExtra("selectedPosition", activity.selectedPosition ?: 0)
    }
}
