// Stand-in for the security SDK host's TaConfigProviderHandler (not bundled): registered handler; no service of these files calls into it.
package com.alipay.service.handlerimp;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public class TaConfigProviderHandler implements ServiceHandlerInterface {
    private static final TaConfigProviderHandler INSTANCE = new TaConfigProviderHandler();

    public static TaConfigProviderHandler getInstance() {
        return INSTANCE;
    }
}
