// Stand-in for the security SDK host's SyncHandler (not bundled): no config-sync server here, so no cloud switch and no gateway host.
package com.alipay.service.handlerimp;

import com.alipay.serviceframework.handler.sync.SyncHandlerInterface;

public class SyncHandler implements SyncHandlerInterface {
    private static final SyncHandler INSTANCE = new SyncHandler();

    public static SyncHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getConfig(String key) {
        return "";
    }

    @Override
    public String getHost() {
        return "";
    }
}
