// Stand-in for the security SDK's stored apdid record.
package com.alipay.apmobilesecuritysdk.apdid.storage;

public class ApdidStorageModel {
    private final String apdid;
    private final String lastTime;

    public ApdidStorageModel(String apdid, String lastTime) {
        this.apdid = apdid;
        this.lastTime = lastTime;
    }

    public String getApdid() { return apdid; }

    public String getLastTime() { return lastTime; }
}
