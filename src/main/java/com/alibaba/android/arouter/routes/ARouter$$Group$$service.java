/*
 * Group service maps /service/json to JsonServiceImpl as a PROVIDER route, so navigating to that
 * path yields a service object rather than opening a screen. The providers table registers the
 * same class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 service，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/json", RouteMeta.build(RouteType.PROVIDER, com.valdato.realtimebus.util.JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
  }
}
