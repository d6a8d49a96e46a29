// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): a notification shown by the push service.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
    public GTNotificationMessage(String appid, String clientId, String pkgName) {
        super(appid, clientId, pkgName);
    }
}
