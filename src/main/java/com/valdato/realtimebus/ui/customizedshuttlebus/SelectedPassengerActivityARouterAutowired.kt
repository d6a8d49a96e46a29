/*
 * Copies the userSelectedList string extra into the activity's field. The field keeps its current
 * value when the intent has no extras or lacks that key.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectedPassengerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException if handed anything other than a SelectedPassengerActivity.
    val substitute = target as SelectedPassengerActivity
    substitute.userSelectedList = if (substitute.intent.extras == null)
        substitute.userSelectedList else substitute.intent.extras!!.getString("userSelectedList", substitute.userSelectedList)
  }
}
