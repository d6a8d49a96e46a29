// Stand-in for the Domob ad SDK (ad service, not served): what the SDK may read; by default nothing.
package com.domob.sdk.common.config;

public class PermissionConfig {
    public String getAndroidId() {
        return "";
    }

    public String getOAID() {
        return "";
    }

    public boolean isCanUseStorage() {
        return false;
    }

    public boolean isCanGetAppList() {
        return false;
    }

    public boolean isUsePersonalRecommend() {
        return false;
    }

    public boolean isCanGetLocation() {
        return false;
    }

    public boolean isCanGetAndroidId() {
        return false;
    }

    public boolean isCanGetOAID() {
        return false;
    }
}
