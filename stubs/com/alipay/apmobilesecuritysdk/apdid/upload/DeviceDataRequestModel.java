// Stand-in for the security SDK's device-data request sent to the APDID server.
package com.alipay.apmobilesecuritysdk.apdid.upload;

import com.alipay.apmobilesecuritysdk.apdid.dynamic.DynamicModel;
import com.alipay.apmobilesecuritysdk.apdid.type.DevType;

import java.util.Map;

public class DeviceDataRequestModel {
    private String os, apdid, token, umidToken, lastTime, version, dynamicKey;
    private DynamicModel dynamicModel;
    private Map<String, DevType<?>> dataMap;

    public void setOs(String os) { this.os = os; }

    public void setApdid(String apdid) { this.apdid = apdid; }

    public void setToken(String token) { this.token = token; }

    public void setUmidToken(String umidToken) { this.umidToken = umidToken; }

    public void setLastTime(String lastTime) { this.lastTime = lastTime; }

    public void setVersion(String version) { this.version = version; }

    public void setDynamicKey(String dynamicKey) { this.dynamicKey = dynamicKey; }

    public void setDynamicModel(DynamicModel dynamicModel) { this.dynamicModel = dynamicModel; }

    public void setDataMap(Map<String, DevType<?>> dataMap) { this.dataMap = dataMap; }

    @Override
    public String toString() {
        return "{os=" + os + ", apdid=" + apdid + ", token=" + token + ", umidToken=" + umidToken + ", lastTime=" + lastTime
                + ", version=" + version + ", dynamicKey=" + dynamicKey + ", dynamic=" + (dynamicModel != null)
                + ", data=" + (dataMap == null ? 0 : dataMap.size()) + " fields}";
    }
}
