/*
 * Group sim holds one activity route, for SimulationMapActivity. The root table maps key sim to
 * this class, so the group loads on first navigation to a /sim path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 sim，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$sim implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sim/SimulationMapActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.simulationMap.SimulationMapActivity.class, "/sim/SimulationMapActivity", "sim", null, -1, -2147483648));
  }
}
