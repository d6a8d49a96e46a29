// Stand-in for the security SDK's token scenes.
package com.alipay.apmobilesecuritysdk.face;

public enum DeviceTokenBizID {
    DEFAULT("default");

    private final String desc;

    DeviceTokenBizID(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
