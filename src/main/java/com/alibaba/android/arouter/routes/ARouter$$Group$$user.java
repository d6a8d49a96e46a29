package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 user，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/EditNameActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.userinfo.editname.EditNameActivity.class, "/user/EditNameActivity", "user", null, -1, -2147483648));
    atlas.put("/user/ForgetPassWordActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.userinfo.forgetpassword.ForgetPassWordActivity.class, "/user/ForgetPassWordActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LogoutActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.remind_setting.LogoutActivity.class, "/user/LogoutActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LogoutResultActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.remind_setting.LogoutResultActivity.class, "/user/LogoutResultActivity", "user", null, -1, -2147483648));
    atlas.put("/user/LogoutVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.remind_setting.LogoutVerifyActivity.class, "/user/LogoutVerifyActivity", "user", null, -1, -2147483648));
    atlas.put("/user/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.userinfo.register.RegisterActivity.class, "/user/RegisterActivity", "user", null, -1, -2147483648));
  }
}
