// Stand-in for the security SDK's sync service: cloud switches and gateway host through the
// host's handler ("" when it has none).
package com.alipay.serviceframework.service.config;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.handler.sync.SyncHandlerInterface;
import com.alipay.serviceframework.service.ServiceInterface;
import com.alipay.serviceframework.service.ServiceTypeEnum;

public class SyncService extends ServiceInterface {
    private static final SyncService INSTANCE = new SyncService();
    private SyncHandlerInterface handler;

    public static SyncService getInstance() {
        return INSTANCE;
    }

    public String getConfig(String key) {
        String value = isAvailable() ? handler.getConfig(key) : null;
        return value == null ? "" : value;
    }

    public String getHost() {
        String host = isAvailable() ? handler.getHost() : null;
        return host == null ? "" : host;
    }

    @Override
    protected ServiceTypeEnum getServiceType() {
        return ServiceTypeEnum.SYNC;
    }

    @Override
    protected boolean isValidHandler(ServiceHandlerInterface serviceHandler) {
        return serviceHandler instanceof SyncHandlerInterface;
    }

    @Override
    protected void onHandlerAttached() {
        handler = (SyncHandlerInterface) boundHandler;
    }

    @Override
    protected void onHandlerDetached() {
        handler = null;
    }
}
