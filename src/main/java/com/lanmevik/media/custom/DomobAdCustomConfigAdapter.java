/*
 * Initializes DMAdSdk for the WindMill mediation layer and reports the result back to it.
 * initializeADN first reads one boolean from PandaMediaManager's shared data into the permission
 * field, then calls initAdSdk. initAdSdk builds a DMConfig whose anonymous PermissionConfig
 * answers each identifier and capability query from that field at the moment the SDK asks, then
 * reports success. Any Throwable during this sequence is reported through callInitFail.
 */
package com.lanmevik.media.custom;

import android.content.Context;

import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.custom.WMCustomAdapterProxy;
import com.lanmevik.media.PandaMediaManager;
import com.lanmevik.media.utils.PandaLog;

import java.util.Map;

public class DomobAdCustomConfigAdapter extends WMCustomAdapterProxy {
    /**
     * Defaults to false, so if the shared flag cannot be read, the SDK is configured with every
     * capability denied.
     */
    boolean permission = false;

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        try {

            PandaLog.e("多梦initializeADN");
            try {
                // Any exception along this field chain is caught here, so init still goes on with
                // the field left at its previous value.
                permission = PandaMediaManager.YTAdMessageData.adAppData.appList;
            } catch (Exception e) {
                e.printStackTrace();
            }
            initAdSdk(context);
        } catch (Throwable e) {
            PandaLog.e("多梦initializeADN==1111" + e.getMessage());
            e.printStackTrace();
            // Uses the adapter-load error code; the message comes from the throwable and may be
            // null.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    private void initAdSdk(Context context) {

        // Every capability check below returns the same permission flag, so one value switches
        // phone state, storage, app list, personalized recommendation, location, Android ID and
        // OAID on or off together.
        DMConfig config = new DMConfig()
                .setPermission(new PermissionConfig() {
                    public String getImei() {
                        // When denied, IMEI is an empty string, while the Android ID and OAID
                        // getters below return PandaMediaManager.DeviceId instead.
                        if (permission) {
                            return PandaMediaManager.DeviceId;
                        } else {
                            return "";
                        }
                    }

                    @Override
                    public String getAndroidId() {
                        // When allowed, the superclass value is returned; otherwise
                        // PandaMediaManager.DeviceId is returned in its place.
                        if (permission) {
                            //返回真实的AndroidID
                            return super.getAndroidId();
                        } else {
                            return PandaMediaManager.DeviceId;
                        }
                    }

                    @Override
                    public String getOAID() {
                        if (permission) {
                            return super.getOAID();
                        } else {
                            return PandaMediaManager.DeviceId;
                        }
                    }

                    public boolean isCanGetPhoneState() {
                        return permission;
                    }

                    @Override
                    public boolean isCanUseStorage() {
                        return permission;
                    }

                    @Override
                    public boolean isCanGetAppList() {
                        return permission;
                    }

                    @Override
                    public boolean isUsePersonalRecommend() {
                        return permission;
                    }

                    @Override
                    public boolean isCanGetLocation() {
                        return permission;
                    }

                    @Override
                    public boolean isCanGetAndroidId() {
                        return permission;
                    }

                    @Override
                    public boolean isCanGetOAID() {
                        return permission;
                    }
                });
        DMAdSdk.getInstance().init(context, config);

        // Success is reported as soon as init returns, without waiting on any SDK callback.
        callInitSuccess();
    }


    @Override
    public void notifyPrivacyStatusChange() {

    }

    @Override
    public String getNetworkSdkVersion() {
        // Read from the SDK's static config rather than a constant.
        return DMAdSdk.config().getSdkVersion();
    }
}
