/*
 * Fills LostFoundListActivity's three filter fields from string extras in its launching intent.
 * Each getString call takes the current field value as its default, and the elvis fallback keeps
 * that value when extras is null. So a missing extra leaves the field as it was, which is null
 * unless it was set earlier.
 */
package com.valdato.realtimebus.ui.lostfound

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `LostFoundListActivity$$ARouter$$Autowired` : ISyringe {
private var serializationService: SerializationService? = null
override fun inject(target: Any?) {
serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
// The cast throws ClassCastException for any target that is not a LostFoundListActivity.
var substitute = target as LostFoundListActivity
//The field com.valdato.realtimebus.ui.lostfound.LostFoundListActivity.startDate
substitute.startDate = substitute.intent.extras?.getString("startDate", substitute.startDate) ?: substitute.startDate
//The field com.valdato.realtimebus.ui.lostfound.LostFoundListActivity.endDate
substitute.endDate = substitute.intent.extras?.getString("endDate", substitute.endDate) ?: substitute.endDate
//The field com.valdato.realtimebus.ui.lostfound.LostFoundListActivity.lostType
substitute.lostType = substitute.intent.extras?.getString("lostType", substitute.lostType) ?: substitute.lostType
}
}
