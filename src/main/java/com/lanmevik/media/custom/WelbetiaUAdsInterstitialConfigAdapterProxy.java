/*
 * Starts the ad SDK for the mediation host. initializeADN reads appid from the JSON string stored
 * under custom_info in serverExtra and copies the shared permission flag. initAdSdk then builds a
 * config whose custom controller answers every capability question with that flag and supplies no
 * device values itself. Anything thrown on that path becomes callInitFail.
 */
package com.lanmevik.media.custom;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbetia.sdk.api.HXConfig;
import com.welbetia.sdk.api.HXCustomController;
import com.welbetia.sdk.api.HXSdk;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;
import com.lanmevik.media.PandaMediaManager;

import java.util.List;
import java.util.Map;

/**
 * 平台配置
 */
public class WelbetiaUAdsInterstitialConfigAdapterProxy extends WMCustomAdapterProxy {
    /**
     * Every isCanUse answer in the controller reads this field live. It stays false if the shared
     * data cannot be read.
     */
    boolean permission = false;

    @Override
    public void notifyPrivacyStatusChange() {
        // 隐私权限变化通知 开发者如果需要可以实现
    }

    /**
     * 获取广告平台的sdk版本号
     */
    @Override
    public String getNetworkSdkVersion() {
        return HXSdk.getSDKVersion();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    /**
     * 初始化代码，SDK入口
     */
    @Override
    public void initializeADN(final Context context, Map<String, Object> serverExtra) {
        try {
            // A missing custom_info or text that is not JSON throws inside this try and is
            // reported as init failure. Only appid is read from the JSON.
            String custom_info = (String) serverExtra.get("custom_info");
            JSONObject jsonObject = JSON.parseObject(custom_info);
            String appid = jsonObject.getString("appid");

            // This read has its own try so that failing to get the shared flag leaves permission
            // as it is without stopping init.
            try {
                permission = PandaMediaManager.YTAdMessageData.adAppData.appList;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // initAdSdk reports success itself, and any exception it throws still reaches the
            // catch below.
            initAdSdk(context, appid);
        } catch (Throwable e) {
            e.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    private void initAdSdk(Context context, String appid) {
        HXCustomController customController = new HXCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                // Each permission question returns the same flag, while the getters for IMEI,
                // Android ID, location, OAID and installed packages all return null. The
                // controller therefore supplies none of these values.
                return permission;
            }

            @Override
            public String getDevImei() {
                return null;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return permission;
            }

            @Override
            public String getAndroidId() {
                return null;
            }

            @Override
            public boolean isCanUseLocation() {
                return permission;
            }

            @Override
            public Location getLocation() {
                return null;
            }

            @Override
            public boolean isCanUseOaid() {
                return permission;
            }

            @Override
            public String getDevOaid() {
                return null;
            }

            @Override
            public List<PackageInfo> getInstallPackageInfoList() {
                return null;
            }

            @Override
            public boolean isCanUseAppList() {
                return permission;
            }
        };
        // Debug mode follows the shared isDebug switch.
        HXConfig config = new HXConfig.Builder().setAppId(appid).setCustomController(customController).setDebug(PandaMediaManager.isDebug).build();
        HXSdk.getInstance().init(context, config);
        // Success is reported as soon as init returns, without waiting for any SDK callback.
        callInitSuccess();
    }

}
