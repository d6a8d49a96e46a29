// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): what every push message carries.
package com.igexin.sdk.message;

public class GTPushMessage {
    private final String appid, clientId, pkgName;

    public GTPushMessage(String appid, String clientId, String pkgName) {
        this.appid = appid;
        this.clientId = clientId;
        this.pkgName = pkgName;
    }

    public String getAppid() { return appid; }
    public String getClientId() { return clientId; }
    public String getPkgName() { return pkgName; }
}
