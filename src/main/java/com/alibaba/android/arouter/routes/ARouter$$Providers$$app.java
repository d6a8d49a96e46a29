/*
 * Registers JsonServiceImpl as ARouter's SerializationService, keyed by that interface's full name
 * so a lookup by interface type finds it. The same class is also reachable by the path
 * /service/json through the service group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import java.util.Map;

/** ARouter 服务表，同 arouter-compiler 生成的表 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, com.valdato.realtimebus.util.JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
  }
}
