// Stand-in for the security SDK's DTX service: start-up of the host's DTX handler.
package com.alipay.serviceframework.service.dtx;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.dtx.DtxHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

public class DtxService extends ServiceInterface {
    private static final DtxService INSTANCE = new DtxService();
    private DtxHandlerInterface handler;

    public static DtxService getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (isAvailable()) {
            handler.init();
        }
    }

    /** -1 when no handler is registered. */
    public int getInitResult() {
        return isAvailable() ? handler.getInitResult() : -1;
    }

    public int getErrorCode() {
        return isAvailable() ? handler.getErrorCode() : -1;
    }

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.DTX;
    }

    @Override
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        return serviceHandler instanceof DtxHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        handler = (DtxHandlerInterface) boundHandler;
    }

    @Override
    protected void onHandlerDetached() {
        handler = null;
    }
}
