/*
 * Fills the home group's route map with two activity routes. ARouter loads it the first time a
 * /home path is requested, through the root table's home key. A repeated path key would replace
 * the earlier entry, since put overwrites.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 home，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.home.HomeActivity.class, "/home/HomeActivity", "home", null, -1, -2147483648));
    atlas.put("/home/ScanCodeActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.scancode.ScanCodeActivity.class, "/home/ScanCodeActivity", "home", null, -1, -2147483648));
  }
}
