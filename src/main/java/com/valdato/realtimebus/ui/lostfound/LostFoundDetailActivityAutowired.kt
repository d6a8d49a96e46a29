/*
 * Copies the routed "lostFoundItem" extra into LostFoundDetailActivity's field during injection.
 */
package com.valdato.realtimebus.ui.lostfound

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.realtimebus.entity.LostFoundItem

open class `LostFoundDetailActivity$$ARouter$$Autowired` : ISyringe {
private var serializationService: SerializationService? = null
override fun inject(target: Any?) {
serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
// The cast throws ClassCastException for any other target. An extra that is present but not a
// LostFoundItem also fails the nullable cast, while a missing extra gives null.
var substitute = target as LostFoundDetailActivity
//The field com.valdato.realtimebus.ui.lostfound.LostFoundDetailActivity.lostFoundItem
substitute.lostFoundItem = substitute.intent.getSerializableExtra("lostFoundItem") as LostFoundItem?
}
}
