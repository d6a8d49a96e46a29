/*
 * Group login holds a single activity route. Its path prefix and group argument both match the
 * root table key login, which is how navigation reaches this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 login，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.userinfo.login.LoginActivity.class, "/login/LoginActivity", "login", null, -1, -2147483648));
  }
}
