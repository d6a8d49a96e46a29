/*
 * Copies launch-intent extras into SimulationMapActivity's fields when ARouter injects it. Each of
 * the three string fields takes the extra under its own name. It keeps its current value when the
 * intent has no extras bundle or the key is absent. nearLine is read as a serializable extra and
 * cast to HomeNearLineBean.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.realtimebus.entity.HomeNearLineBean

// ARouter looks this class up by name, so the name must stay as it is
open class `SimulationMapActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val sClassTarget = `object` as SimulationMapActivity
        sClassTarget.lineId = if (sClassTarget.intent.extras == null) sClassTarget.lineId else sClassTarget.intent.extras!!.getString("lineId", sClassTarget.lineId)
        sClassTarget.lineName = if (sClassTarget.intent.extras == null) sClassTarget.lineName else sClassTarget.intent.extras!!.getString("lineName", sClassTarget.lineName)
        sClassTarget.isAbleSwitch = if (sClassTarget.intent.extras == null) sClassTarget.isAbleSwitch else sClassTarget.intent.extras!!.getString("isAbleSwitch", sClassTarget.isAbleSwitch)
        // There is no fallback here: a missing extra sets nearLine to null.
        sClassTarget.nearLine = sClassTarget.intent.getSerializableExtra("nearLine") as HomeNearLineBean?
    }
}
