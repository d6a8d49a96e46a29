/*
 * Copies the "type" intent extra into SearchTicketSiteActivity.selectType when ARouter injects the
 * activity. If the extra is missing, the field keeps its current value.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchTicketSiteActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a SearchTicketSiteActivity; any other object makes this cast throw.
    val substitute = target as SearchTicketSiteActivity
    substitute.selectType = substitute.intent.getIntExtra("type", substitute.selectType)
  }
}
