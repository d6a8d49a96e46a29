/*
 * Initializes the ValnoLix SDK when the mediation layer starts this network. initializeADN parses
 * custom_info with fastjson and reads one permission flag from PandaMediaManager. It then builds
 * an init config in which that flag controls personalized recommendation and each privacy query.
 * Success is reported as soon as init returns without throwing, and any failure along the way goes
 * to callInitFail.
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
 * Initializes the ValnoLix SDK from the mediation's custom_info JSON. The JSON must carry appid and
 * appkey; appkey is passed as the token.
 */
public class ValnolixUAdsConfigAdapterProxy extends WMCustomAdapterProxy {


    /**
     * Shared by the config builder and the privacy controller, and false unless it is read
     * successfully in initializeADN. The controller reads this field on every call, so it sees any
     * later value.
     */
    boolean permission = false;

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {

        try{
            // A custom_info value that is not a String throws ClassCastException, which the outer
            // catch turns into an init failure.
            JSONObject jsonObject = JSON.parseObject((String) map.get("custom_info"));
            String appId = jsonObject.getString("appid");
            String token = jsonObject.getString("appkey");
            try{
               // Any exception while reading this chain is printed and swallowed. permission keeps
               // its previous value (false on first use), so init still proceeds.
               permission = PandaMediaManager.YTAdMessageData.adAppData.appList;
            }catch (Exception e){
                e.printStackTrace();
            }
            ValnoLixInitConfig config = new ValnoLixInitConfig.Builder()
                    .setEnable(PandaMediaManager.isDebug)
                    .setAppId(appId)
                    .setToken(token)
                    .setNeedPersonalRecommend(permission)//是否允许个性化广告
                    .setPrivateController(new ValnoLixPrivacyController() {
                        /**
                         * 是否允许使用位置信息
                         */
                        @Override
                        public boolean isCanUseLocation() {
                            return permission;
                        }

                        @Override
                        public List<String> getAppList() {
                            // An empty list is returned whatever permission is, so no app list is
                            // handed over even when isCanGetAppList returns true.
                            return new ArrayList<>();
                        }
                        /**
                         * 是否能获取应用列表
                         */
                        @Override
                        public boolean isCanGetAppList() {
                            return permission;
                        }



                        /**
                         * 是否允许使用WifiState信息
                         */
                        @Override
                        public boolean isCanUseWifiState() {
                            return permission;
                        }

                        /**
                         * 是否允许使用PhoneState信息
                         */
                        @Override
                        public boolean isCanUsePhoneState() {
                            return permission;
                        }

                        @Override
                        public boolean isCanGetOaid() {
                            return permission;
                        }
                    })
                    .build();
            // callInitSuccess follows as soon as init returns, without waiting for any later
            // result from the SDK.
            ValnoLixAdSdk.getInstance().init(context,config);
            callInitSuccess();
        }catch (Throwable e){
            e.printStackTrace();
            // Throwable is caught, so errors as well as exceptions end in callInitFail with the
            // adapter load error code.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        //基于竞胜aar版本
        return 2;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ValnoLixAdSdk.getVersionName();
    }

    @Override
    public void notifyPrivacyStatusChange() {
    }

}
