package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 user，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/AddImageActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.picture.AddImageActivity.class, "/user/AddImageActivity", "user", null, -1, -2147483648));
    atlas.put("/user/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.feedback.FeedBackActivity.class, "/user/FeedBackActivity", "user", null, -1, -2147483648));
    atlas.put("/user/ImageGridActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.picture.ImageGridActivity.class, "/user/ImageGridActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LostFoundActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.lostfound.LostFoundActivity.class, "/user/LostFoundActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LostFoundDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.lostfound.LostFoundDetailActivity.class, "/user/LostFoundDetailActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LostFoundListActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.lostfound.LostFoundListActivity.class, "/user/LostFoundListActivity", "user", null, -1, -2147483648));
  }
}
