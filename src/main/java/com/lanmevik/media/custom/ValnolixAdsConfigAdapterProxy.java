/*
 * Starts the ad network SDK for the mediation host. initializeADN reads appid and appkey from the
 * JSON string stored under custom_info in serverExtra and takes one permission flag from the
 * shared PandaMediaManager data. It then builds an init config in which that flag drives personal
 * recommendation and every answer of the privacy controller. The outcome goes back to the host
 * through callInitSuccess or callInitFail.
 */
package com.lanmevik.media.custom;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixInitConfig;
import com.valnolix.ads.core.ValnoLixPrivacyController;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;
import com.lanmevik.media.PandaMediaManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description:
 * <p>平台配置类</p>
 */

public class ValnolixAdsConfigAdapterProxy extends WMCustomAdapterProxy {
    /**
     * One flag controls personal recommendation and every privacy answer below. It stays false
     * unless initializeADN reads it, and the controller reads the field each time it is asked.
     */
    boolean permission = false;

    /**
     * 获取广告平台的sdk版本号
     *
     * @return 广告平台的sdk版本号
     */
    @Override
    public String getNetworkSdkVersion() {
        return ValnoLixAdSdk.getVersionName();
    }

    /**
     * 初始化代码，SDK入口
     */
    @Override
    public void initializeADN(final Context context, Map<String, Object> serverExtra) {
        try {
            // A missing custom_info or text that is not JSON throws inside this try, and the outer
            // catch reports it as init failure.
            String custom_info = (String) serverExtra.get("custom_info");
            JSONObject jsonObject = JSON.parseObject(custom_info);
            String appid = jsonObject.getString("appid");
            String appkey = jsonObject.getString("appkey");
            // This read has its own try so that an exception from the shared data only leaves
            // permission at its current value and does not stop init.
            try {
                permission = PandaMediaManager.YTAdMessageData.adAppData.appList;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Debug mode follows the shared isDebug switch, and the appkey is passed as the SDK
            // token.
            ValnoLixInitConfig config = new ValnoLixInitConfig.Builder()
                    .setEnable(PandaMediaManager.isDebug)
                    .setAppId(appid)
                    .setToken(appkey)
                    .setNeedPersonalRecommend(permission)
                    .setPrivateController(new ValnoLixPrivacyController() {
                        @Override
                        public boolean isCanUseWifiState() {
                            //是否可使用获取WIFI状态
                            return permission;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            //是否可使用手机硬件参数，如:IMEI
                            return permission;
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            //是否可使用地理位置接口
                            return permission;
                        }

                        // The controller never supplies an app list and returns an empty list
                        // whatever the flag says.
                        @Override
                        public List<String> getAppList() {
                            //返回应用列表信息
                            return new ArrayList<>();
                        }

                        @Override
                        public boolean isCanGetAppList() {
                            //是否可使用获取APP列表
                            return permission;
                        }

                        @Override
                        public boolean isCanGetOaid() {
                            //是否可使用oaid
                            return permission;
                        }
                    })
                    .build();
            // callInitSuccess runs only if init returns without throwing. Any Throwable, errors
            // included, goes to callInitFail with the host's adapter load error code.
            ValnoLixAdSdk.getInstance().init(context, config);
            callInitSuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }

    }

    /**
     * 通用版本号返回2
     */
    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    /**
     * 隐私权限变化通知 开发者如果需要可以实现
     */
    @Override
    public void notifyPrivacyStatusChange() {

    }
}
