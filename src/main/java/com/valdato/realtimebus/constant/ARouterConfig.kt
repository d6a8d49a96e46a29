/*
 * Holds the route path strings for ARouter navigation, one compile-time constant per screen. Each
 * path has the form /group/Name, and ARouter takes the first segment as the route group, so paths
 * starting with /user or /card share a group. Each value must equal the path declared on the
 * target screen's route, or navigation to that screen cannot be resolved.
 */
package com.valdato.realtimebus.constant

/**
 * ARouter配置类
 */
object ARouterConfig {
    /**
     * The guide and startup screens each sit alone in their own group, /page and /startup.
     */
    const val GUIDE = "/page/GuidePageActivity"
    const val STARTUP_PAGE = "/startup/StartUpPagerActivity"
    const val LOGIN = "/login/LoginActivity"
    const val REGISTER = "/user/RegisterActivity"
    const val FORGET_PWD = "/user/ForgetPassWordActivity"
    /**
     * Home and the scan screen share the /home group.
     */
    const val HOME = "/home/HomeActivity"
    const val SCANCODE = "/home/ScanCodeActivity"//扫一扫
    const val LOST_FOUND_LIST = "/user/LostFoundListActivity"//失物招领列表
    const val LOST_FOUND_DETAIL = "/user/LostFoundDetailActivity"//失物招领详情
    const val ADD_PASSENGER = "/user/AddPassengerActivity"//添加乘车人
    const val USER_EDITNAME = "/user/EditNameActivity"//修改名称
    const val USER_LOGOUTVERIF = "/user/LogoutVerifyActivity"//注销账号验证
    const val PASSENGER_MANAGE = "/user/PassengerManageActivity"//乘客管理
    const val USER_LOGOUT = "/user/LogoutActivity"//注销账号
    const val USER_LOGOUT_RESULT = "/user/LogoutResultActivity"//注销账号成功
    const val USER_FEEDBACK = "/user/FeedBackActivity"//意见反馈
    const val USER_CUSTOMIZED = "/user/CustomizedActivity"//定制巴士乘车人
    const val CONFIRM_ORDER = "/user/ConfirmOrderActivity"//确认订单
    const val ORDER_TICKET_DETAIL = "/user/OrderTicketDetailActivity"//订单详情
    /**
     * The constant name differs from the path's last segment, so look up the target screen by the
     * path string, not by this name.
     */
    const val EDIT_IMAGE = "/user/ImageGridActivity"
    const val LOST_FOUND = "/user/LostFoundActivity"
    const val ALL_LINE = "/user/AllLineActivity"
    const val MY_CUSTOM = "/user/MyCustomActivity"

    // 添加顾客图片
    const val ADD_IMAGE = "/user/AddImageActivity"
    /**
     * Every value here is distinct; a duplicate path would point two constants at the same route.
     */
    const val MY_ORDER = "/user/MyOrderActivity"
    const val INITIATE_CUSTOMIZATION = "/user/InitiateCustomizationActivity"
    const val SEARCH_TICKET_SITE = "/user/SearchTicketSiteActivity"
    const val PARKING_PLAN = "/user/ParkingPlanActivity"

    //定制巴士入口
    const val CUSTOMIZED_BUS_ENTRANCE = "/user/CustomizedBusActivity"

    //定制线路
    const val CUSTOMIZED_CIRCUIT = "/user/CustomizedCircuitActivity"

    //定制接驳
    const val CUSTOMIZED_SHUTTLE_BUS = "/user/CustomizedShuttleBusActivity"

    //搜索上客或下客点
    const val SEARCH_CUSTOMIZATION_SITE = "/user/SearchCustomizationSiteActivity"

    //搜索定制巴士内的线路
    const val CUSTOMIZED_BUS_SEARCH_TRAVEL_LINE = "/user/SearchTravelLineActivity"

    //乘车码
    const val CUSTOMIZED_RIDECODE = "/user/RideCodeActivity"

    //选择乘车人
    const val SELECTED_PASSENGER = "/user/SelectedPassengerActivity"

    //电子公交卡充值
    const val CARDBAG_EBUSRECHARGE = "/card/EbusRechargeActivity"

    //电子公交卡-充值点
    const val CARDBAG_RECHARGINGSPOT = "/card/RechargingSpotActivity"

    //公交卡管理
    const val CARDBAG_CARDMANAGEMENT = "/card/CardManagementActivity"

    //添加公交卡
    const val CARDBAG_ADDBUSCARD = "/card/AddBusCardActivity"

    //电子围栏地图
    const val SIMULATIONMAP = "/sim/SimulationMapActivity"

    //交易查询
    const val CARDBAG_TRANSACTIONQUERY = "/card/TransactionQueryActivity"

    //卡余额查询
    const val CARDBAG_QUERYBALANCE = "/card/QueryBalanceActivity"

    //NFC开电充值
    const val CARDBAG_NFC = "/card/CreditForLoadActivity"
}
