package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/** ARouter 路由根表，同 arouter-compiler 生成的表 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("card", ARouter$$Group$$card.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("page", ARouter$$Group$$page.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
