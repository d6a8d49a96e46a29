// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): the answer to setting tags (action 10009).
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn, code;

    public SetTagCmdMessage(String appid, String clientId, String pkgName, String sn, String code) {
        super(10009, appid, clientId, pkgName);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() { return sn; }
    public String getCode() { return code; }
}
