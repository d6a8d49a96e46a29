// Stand-in for the security SDK's APDID service: device-data upload through the host's handler.
package com.alipay.serviceframework.service.apdid;

import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataReponseModel;
import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataRequestModel;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.apdid.ApdidHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

import org.json.JSONException;

public class ApdidService extends ServiceInterface implements ApdidHandlerInterface {
    private static final ApdidService INSTANCE = new ApdidService();
    private ApdidHandlerInterface handler;

    public static ApdidService getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean uploadApdidLogger(String logContent) {
        return isAvailable() && handler.uploadApdidLogger(logContent);
    }

    @Override
    public DeviceDataReponseModel updateStaticData(DeviceDataRequestModel requestModel)
            throws IllegalAccessException, InterruptedException, JSONException {
        return isAvailable() ? handler.updateStaticData(requestModel) : null;
    }

    @Override
    public void verifyAgentApache(String protocol, String host, String path, String query) {
        if (isAvailable()) {
            handler.verifyAgentApache(protocol, host, path, query);
        }
    }

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.APDID;
    }

    @Override
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        return serviceHandler instanceof ApdidHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        handler = (ApdidHandlerInterface) boundHandler;
    }

    @Override
    protected void onHandlerDetached() {
        handler = null;
    }
}
