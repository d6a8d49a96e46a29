// Stand-in for the security SDK's stored apdid record, format 4.
package com.alipay.apmobilesecuritysdk.apdid.storage;

public class ApdidStorageModelV4 extends ApdidStorageModel {
    public ApdidStorageModelV4(String apdid, String lastTime) {
        super(apdid, lastTime);
    }
}
