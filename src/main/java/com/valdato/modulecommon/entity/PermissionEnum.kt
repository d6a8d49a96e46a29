/*
 * Lists each permission the app can request, pairing a title and a reason text shown to the user
 * with the Android Manifest permission string.
 */
package com.valdato.modulecommon.entity

import android.Manifest

/**
 * 接口名称：权限枚举类
 */
enum class PermissionEnum private constructor(var permissionName: String, var remark: String, var permission: String) {

    ACCESS_COARSE_LOCATION("允许益阳行访问位置权限", "实现精确的定位及导航类服务", Manifest.permission.ACCESS_COARSE_LOCATION),
    READ_WRITE_EXTERNAL_STORAGE("允许益阳行访问相册权限", "实现您图片或视频的取用与上传", Manifest.permission.READ_EXTERNAL_STORAGE),

    /**
     * READ_MEDIA_IMAGES only exists from Android 13, where it stands in for the external storage
     * read permission for images.
     */
    READ_MEDIA_IMAGES("允许云智通访问相册权限", "实现您图片的取用与上传", Manifest.permission.READ_MEDIA_IMAGES),

    CAMERA("允许益阳行访问相机权限", "实现扫码、拍摄视频、照片并上传", Manifest.permission.CAMERA),

    READ_PHONE_STATE("允许益阳行读取手机状态权限", "实现信息推送、保障账户安全的功能", Manifest.permission.READ_PHONE_STATE),

    CALL_PHONE("允许益阳行拨打电话权限", "实现拨打电话、联系客服的功能", Manifest.permission.CALL_PHONE),
    ;


}
