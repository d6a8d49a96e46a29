/*
 * Fills the user group's route map, the largest table here, with thirty activity routes. ARouter
 * instantiates this class through the root table's user key the first time any /user path is
 * requested. Keys run in alphabetical order of path rather than by package, and the order of the
 * puts has no effect because each is keyed by its own path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 user，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$user implements IRouteGroup {
  /**
   * A route's group follows its path prefix, not the target's package. These targets span the
   * picture, customizedshuttlebus, userinfo, feedback, remind_setting and lostfound packages, yet
   * all sit under /user with group user.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The two picture-package routes, AddImageActivity and ImageGridActivity, are not adjacent
    // because the table follows alphabetical path order.
    atlas.put("/user/AddImageActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.picture.AddImageActivity.class, "/user/AddImageActivity", "user", null, -1, -2147483648));
    // Eighteen routes here target customizedshuttlebus classes, interleaved with the rest by path
    // order. Each new one needs the key, the path argument and the user group argument to agree.
    atlas.put("/user/AddPassengerActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.AddPassengerActivity.class, "/user/AddPassengerActivity", "user", null, -1, -2147483648));
    atlas.put("/user/AllLineActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.AllLineActivity.class, "/user/AllLineActivity", "user", null, -1, -2147483648));
    atlas.put("/user/ConfirmOrderActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.ConfirmOrderActivity.class, "/user/ConfirmOrderActivity", "user", null, -1, -2147483648));
    atlas.put("/user/CustomizedActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedActivity.class, "/user/CustomizedActivity", "user", null, -1, -2147483648));
    atlas.put("/user/CustomizedBusActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedBusActivity.class, "/user/CustomizedBusActivity", "user", null, -1, -2147483648));
    atlas.put("/user/CustomizedCircuitActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedCircuitActivity.class, "/user/CustomizedCircuitActivity", "user", null, -1, -2147483648));
    atlas.put("/user/CustomizedShuttleBusActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.CustomizedShuttleBusActivity.class, "/user/CustomizedShuttleBusActivity", "user", null, -1, -2147483648));
    // EditNameActivity and ForgetPassWordActivity come from userinfo subpackages, as LoginActivity
    // does, but LoginActivity is routed in the separate login group. Moving a route between groups
    // means changing its path prefix, its group argument and the table that holds it.
    atlas.put("/user/EditNameActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.userinfo.editname.EditNameActivity.class, "/user/EditNameActivity", "user", null, -1, -2147483648));
    atlas.put("/user/FeedBackActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.feedback.FeedBackActivity.class, "/user/FeedBackActivity", "user", null, -1, -2147483648));
    atlas.put("/user/ForgetPassWordActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.userinfo.forgetpassword.ForgetPassWordActivity.class, "/user/ForgetPassWordActivity", "user", null, -1, -2147483648));
    atlas.put("/user/ImageGridActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.picture.ImageGridActivity.class, "/user/ImageGridActivity", "user", null, -1, -2147483648));
    atlas.put("/user/InitiateCustomizationActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.InitiateCustomizationActivity.class, "/user/InitiateCustomizationActivity", "user", null, -1, -2147483648));
    // Keys are case-sensitive strings: /user/LogoutActivity, /user/LogoutResultActivity and
    // /user/LogoutVerifyActivity are distinct paths, and a navigation call must spell the path
    // exactly as it is put here.
    atlas.put("/user/LogoutActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.remind_setting.LogoutActivity.class, "/user/LogoutActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LogoutResultActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.remind_setting.LogoutResultActivity.class, "/user/LogoutResultActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LogoutVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.remind_setting.LogoutVerifyActivity.class, "/user/LogoutVerifyActivity", "user", null, -1, -2147483648));
    // The lostfound routes, like every route in this table, pass null for the parameter-type map,
    // so these entries declare no extras for automatic injection.
    atlas.put("/user/LostFoundActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.lostfound.LostFoundActivity.class, "/user/LostFoundActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LostFoundDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.lostfound.LostFoundDetailActivity.class, "/user/LostFoundDetailActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LostFoundListActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.lostfound.LostFoundListActivity.class, "/user/LostFoundListActivity", "user", null, -1, -2147483648));
    atlas.put("/user/MyCustomActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.MyCustomActivity.class, "/user/MyCustomActivity", "user", null, -1, -2147483648));
    atlas.put("/user/MyOrderActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.MyOrderActivity.class, "/user/MyOrderActivity", "user", null, -1, -2147483648));
    atlas.put("/user/OrderTicketDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.OrderTicketDetailActivity.class, "/user/OrderTicketDetailActivity", "user", null, -1, -2147483648));
    atlas.put("/user/ParkingPlanActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.ParkingPlanActivity.class, "/user/ParkingPlanActivity", "user", null, -1, -2147483648));
    atlas.put("/user/PassengerManageActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.PassengerManageActivity.class, "/user/PassengerManageActivity", "user", null, -1, -2147483648));
    // RegisterActivity lives in userinfo.register yet is routed here rather than in the login
    // group, so callers must navigate to it with the /user prefix.
    atlas.put("/user/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.userinfo.register.RegisterActivity.class, "/user/RegisterActivity", "user", null, -1, -2147483648));
    atlas.put("/user/RideCodeActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.RideCodeActivity.class, "/user/RideCodeActivity", "user", null, -1, -2147483648));
    atlas.put("/user/SearchCustomizationSiteActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.SearchCustomizationSiteActivity.class, "/user/SearchCustomizationSiteActivity", "user", null, -1, -2147483648));
    atlas.put("/user/SearchTicketSiteActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.SearchTicketSiteActivity.class, "/user/SearchTicketSiteActivity", "user", null, -1, -2147483648));
    atlas.put("/user/SearchTravelLineActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.SearchTravelLineActivity.class, "/user/SearchTravelLineActivity", "user", null, -1, -2147483648));
    atlas.put("/user/SelectedPassengerActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.customizedshuttlebus.SelectedPassengerActivity.class, "/user/SelectedPassengerActivity", "user", null, -1, -2147483648));
  }
}
