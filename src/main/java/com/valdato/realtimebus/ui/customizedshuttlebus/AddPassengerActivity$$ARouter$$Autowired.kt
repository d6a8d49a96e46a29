/*
 * Fills AddPassengerActivity's routed fields from its launching intent: passengerType comes from
 * an int extra and keeps the field's current value when that extra is absent, while passengerModel
 * is parsed from a JSON string extra by whatever SerializationService ARouter can locate.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.realtimebus.entity.PassengerModel

class `AddPassengerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as AddPassengerActivity
        target.passengerType = target.intent.getIntExtra("passengerType", target.passengerType)
        // Without a registered service, passengerModel is left untouched and only an error is
        // logged.
        if (null != serializationService) {
            target.passengerModel = serializationService!!.parseObject(target.intent.getStringExtra("passengerModel"), object : TypeWrapper<PassengerModel?>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'passengerModel' in class 'AddPassengerActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
