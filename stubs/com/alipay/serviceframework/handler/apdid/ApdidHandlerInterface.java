// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.apdid;

import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataReponseModel;
import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataRequestModel;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;

import org.json.JSONException;

public interface ApdidHandlerInterface extends ServiceHandlerInterface {
    boolean uploadApdidLogger(String logContent);

    DeviceDataReponseModel updateStaticData(DeviceDataRequestModel requestModel)
            throws IllegalAccessException, InterruptedException, JSONException;

    void verifyAgentApache(String protocol, String host, String path, String query);
}
