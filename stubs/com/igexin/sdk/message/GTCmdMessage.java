// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): the answer to a command; the action tells which kind.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(int action, String appid, String clientId, String pkgName) {
        super(appid, clientId, pkgName);
        this.action = action;
    }

    public int getAction() { return action; }
}
