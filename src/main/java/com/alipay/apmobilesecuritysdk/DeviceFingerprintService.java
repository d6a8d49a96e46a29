package com.alipay.apmobilesecuritysdk;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.face.DeviceTokenBizID;
import com.alipay.apmobilesecuritysdk.face.DeviceTokenClient;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Facade for initialising and reading the device token. Two init paths exist: by scene with
 * parameter map, or by app name with client key. Getters without a scene argument use the default
 * scene.
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
public abstract class DeviceFingerprintService {

    /**
     * 获取设备指纹。
     */
    public abstract String getApdidToken();

    /**
     * 初始化设备指纹
     *
     * @param scene    场景
     * @param sgInfo   初始化参数
     * @param listener 为 null 不回调
     */
    public abstract void initToken(int scene, Map<String, String> sgInfo, APSecuritySdk.InitResultListener listener);

    /**
     * Supplies the Android context used when generating tokens; call this before either initToken.
     */
    public abstract void setContext(Context context);

    /**
     * 获取设备指纹。
     *
     * @param sceneBizID {@link DeviceTokenBizID#DEFAULT 原有逻辑的场景默认取值}
     */
    public abstract String getApdidToken(DeviceTokenBizID sceneBizID);

    /**
     * 获取设备指纹。
     */
    public abstract APSecuritySdk.TokenResult getTokenResult();

    /**
     * 获取设备指纹。
     *
     * @param sceneBizID {@link DeviceTokenBizID#DEFAULT 原有逻辑的场景默认取值}
     */
    public abstract APSecuritySdk.TokenResult getTokenResult(DeviceTokenBizID sceneBizID);


    /**
     * 初始化设备指纹
     *
     * @param appName        appName
     * @param appKeyClient   appKeyClient
     * @param tokenListener 为 null 不回调
     */
    public abstract void initToken(String appName, String appKeyClient,
                                   DeviceTokenClient.InitResultListener tokenListener);


    /**
     * 获取sdk名字
     *
     * @return SdkName
     */
    public abstract String getSdkName();

    /**
     * 获取sdk版本
     *
     * @return SdkVersion
     */
    public abstract String getSdkVersion();


    /**
     * 获取utdid
     */
    public abstract String getUtdid();

    /**
     * 设置设备id变更监听
     *
     * @param deviceIdChangedListener 设备id变更监听
     */
    public abstract void registDeviceIdChanged(com.alipay.apmobilesecuritysdk.apdid.face.DeviceIdChangedListener deviceIdChangedListener);

}
