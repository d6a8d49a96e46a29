/*
 * Initializes the Welbetia SDK for WindMill using an app id read from the custom_info JSON in the
 * init map. A host-provided flag decides whether the SDK may use location, phone state, Android
 * id, OAID and the app list. The SDK is given a controller that answers all five questions with
 * that one flag. Any failure during parsing or init is reported through callInitFail, and
 * callInitSuccess follows a completed init call.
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
 * Reads appid from the custom_info JSON and initializes the Welbetia SDK with a privacy
 * controller.
 */
public class WelbetiaUAdsConfigAdapterProxy extends WMCustomAdapterProxy {


    /**
     * Read by every permission query of the controller built in initAdSdk. It stays false unless
     * the lookup in initializeADN succeeds.
     */
    boolean permission = false;

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {

        try {
            // A missing or unparsable custom_info makes this line or the next throw, which the
            // outer catch turns into callInitFail.
            JSONObject custom_info = JSON.parseObject((String)map.get("custom_info"));
            String appid = custom_info.getString("appid");
            //获取权限
            try {
                // A failure reading this flag is swallowed, so init continues with permission
                // unchanged.
                permission = PandaMediaManager.YTAdMessageData.adAppData.appList;
            }catch (Exception e){
                e.printStackTrace();
            }
            // Exceptions from initAdSdk also reach the outer catch.
            initAdSdk(context,appid);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage());
        }

    }


    private void initAdSdk(Context context, String appid) {
        // Every isCanUse method returns the permission field as read at call time, and every
        // getter returns null. The SDK is therefore allowed or denied all device data together and
        // is given no values by the host.
        HXCustomController customController = new HXCustomController() {

            @Override
            public boolean isCanUseLocation() {
                return permission;
            }

            @Override
            public Location getLocation() {
                return null;
            }

            @Override
            public boolean isCanUsePhoneState() {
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
            public boolean isCanUseOaid() {
                return permission;
            }

            @Override
            public String getDevOaid() {
                return null;
            }

            @Override
            public boolean isCanUseAppList() {
                return permission;
            }

            @Override
            public List<PackageInfo> getInstallPackageInfoList() {
                return null;
            }
        };

        HXConfig config = new HXConfig.Builder()
                .setAppId(appid)
                .setCustomController(customController)
                .setDebug(PandaMediaManager.isDebug)
                .build();
        HXSdk.getInstance().init(context, config);
        // Success is reported as soon as init returns, without waiting for any SDK callback.
        callInitSuccess();
    }


    @Override
    public void notifyPrivacyStatusChange() {

    }

    @Override
    public String getNetworkSdkVersion() {
        return HXSdk.getSDKVersion();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }
}
