/*
 * Copies the "scheduleId" intent extra into a ConfirmOrderActivity's scheduleId field. It also
 * looks up the router's SerializationService, though only this plain string is read here.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfirmOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfirmOrderActivity substitute = (ConfirmOrderActivity)target;
    Bundle bundle = substitute.getIntent().getExtras();
    // With no extras, or no such key, the field keeps its current value.
    substitute.scheduleId = bundle == null ? substitute.scheduleId : bundle.getString("scheduleId", substitute.scheduleId);
  }
}
