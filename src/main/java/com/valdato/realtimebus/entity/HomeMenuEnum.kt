/*
 * Lists the home page layout areas, each with a display name and a code. Declaration order sets
 * the ordinals that HomeSectionModel uses as item types.
 */
package com.valdato.realtimebus.entity

enum class HomeMenuEnum constructor(var menuName: String, var menuCode:String) {

        NoticeArea("通知公告","app-home-calendar-v2"),  //主页布局通知公告area
        BannerArea("Banner区","app-home-jrrw-v2"),   //主页布局运营banner图，位置固定在第二位
        IconArea("icon区","app-home-zrjb-v2"),            //主页布局Icon区
        PasterArea("贴片区","app-home-yyjb-v2");            //主页布局贴片区
}
