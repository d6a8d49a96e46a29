/*
 * Registers the card group's routes with ARouter. When navigation first asks for a path in group
 * card, the class named by the root table's card key is instantiated and loadInto fills the shared
 * route map with one RouteMeta per path. All seven entries map a /card path to an activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** ARouter 路由分组 card，同 arouter-compiler 生成的表 */
public class ARouter$$Group$$card implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes the route type, target class, path, group, parameter-type map (null
    // means no injected extras are declared), priority -1 and extras Integer.MIN_VALUE. The map
    // key repeats the path argument and the group repeats the root key card, so adding a route
    // means keeping all three in step.
    atlas.put("/card/AddBusCardActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.cardmanagement.AddBusCardActivity.class, "/card/AddBusCardActivity", "card", null, -1, -2147483648));
    atlas.put("/card/CardManagementActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.cardmanagement.CardManagementActivity.class, "/card/CardManagementActivity", "card", null, -1, -2147483648));
    atlas.put("/card/CreditForLoadActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.creditload.CreditForLoadActivity.class, "/card/CreditForLoadActivity", "card", null, -1, -2147483648));
    atlas.put("/card/EbusRechargeActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.riding.EbusRechargeActivity.class, "/card/EbusRechargeActivity", "card", null, -1, -2147483648));
    atlas.put("/card/QueryBalanceActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.balance.QueryBalanceActivity.class, "/card/QueryBalanceActivity", "card", null, -1, -2147483648));
    atlas.put("/card/RechargingSpotActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.nearsite.RechargingSpotActivity.class, "/card/RechargingSpotActivity", "card", null, -1, -2147483648));
    atlas.put("/card/TransactionQueryActivity", RouteMeta.build(RouteType.ACTIVITY, com.valdato.realtimebus.ui.transactionquery.TransactionQueryActivity.class, "/card/TransactionQueryActivity", "card", null, -1, -2147483648));
  }
}
