// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): authorising the bus code.
package com.alipay.android.phone.inside.api.model.buscode;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.buscode.BusAuthCode;

public class BusAuthModel extends BaseModel<BusAuthCode> {
    private String authBizData, pushDeviceId;

    public BusAuthModel() {
        super(BusAuthCode.ALIPAY_NOT_INSTALL);
    }

    public String getAuthBizData() { return authBizData; }
    public void setAuthBizData(String authBizData) { this.authBizData = authBizData; }
    public String getPushDeviceId() { return pushDeviceId; }
    public void setPushDeviceId(String pushDeviceId) { this.pushDeviceId = pushDeviceId; }
}
