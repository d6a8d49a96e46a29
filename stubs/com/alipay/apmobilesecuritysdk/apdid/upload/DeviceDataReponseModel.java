// Stand-in for the security SDK's APDID server answer.
package com.alipay.apmobilesecuritysdk.apdid.upload;

public class DeviceDataReponseModel {
    public boolean success;
    public String resultCode;
    public String apdid;
    public String token;
    public String clientKey;
    public String dynamicKey;
    public String extData;
    public int version;

    @Override
    public String toString() {
        return "{success=" + success + ", resultCode=" + resultCode + ", apdid=" + apdid + "}";
    }
}
