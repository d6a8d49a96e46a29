// Stand-in for the security SDK host's ThreadHandler (not bundled): registered handler; no service of these files calls into it.
package com.alipay.service.handlerimp;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public class ThreadHandler implements ServiceHandlerInterface {
    private static final ThreadHandler INSTANCE = new ThreadHandler();

    public static ThreadHandler getInstance() {
        return INSTANCE;
    }
}
