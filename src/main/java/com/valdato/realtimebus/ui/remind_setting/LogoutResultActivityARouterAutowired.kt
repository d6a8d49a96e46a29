/*
 * Copies the result and resultMsg extras into a LogoutResultActivity, and each field keeps its
 * current value when its extra is absent.
 */
package com.valdato.realtimebus.ui.remind_setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills LogoutResultActivity's @Autowired fields from its intent extras; ARouter finds this class by name.
class `LogoutResultActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LogoutResultActivity
    // With no extras bundle the field is left as it is; otherwise getString falls back to the
    // current value when the key is missing.
    substitute.resultMsg = if (substitute.getIntent().getExtras() == null)
        substitute.resultMsg else substitute.getIntent().getExtras()?.getString("resultMsg", substitute.resultMsg) ?: substitute.resultMsg
    // getBooleanExtra returns the field's current value, false by default, when no result extra
    // was sent.
    substitute.result = substitute.getIntent().getBooleanExtra("result", substitute.result)
  }
}
