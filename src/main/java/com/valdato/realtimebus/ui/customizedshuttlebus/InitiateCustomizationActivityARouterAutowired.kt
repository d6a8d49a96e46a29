/*
 * Copies intent extras into the four @Autowired fields of InitiateCustomizationActivity. For each
 * field, a missing extras bundle leaves the field unchanged. Otherwise getString returns the extra
 * under its key, falling back to the field's current value when that key is absent.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InitiateCustomizationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives any object other than an
        // InitiateCustomizationActivity.
        val target = `object` as InitiateCustomizationActivity
        // Example: extras exist but lack "customizationCode", so getString returns its default,
        // the current value, and the field stays null on first injection.
        target.customizationCode = if (null == target.intent.extras) target.customizationCode else target.intent.extras!!.getString("customizationCode", target.customizationCode)
        target.startSite = if (null == target.intent.extras) target.startSite else target.intent.extras!!.getString("startSiteName", target.startSite)
        target.endSite = if (null == target.intent.extras) target.endSite else target.intent.extras!!.getString("endSiteName", target.endSite)
        target.time = if (null == target.intent.extras) target.time else target.intent.extras!!.getString("time", target.time)
    }
}
