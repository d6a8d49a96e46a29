// Stand-in for the security SDK host's UrlSchemaHandler (not bundled): registered handler; no service of these files calls into it.
package com.alipay.service.handlerimp;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public class UrlSchemaHandler implements ServiceHandlerInterface {
    private static final UrlSchemaHandler INSTANCE = new UrlSchemaHandler();

    public static UrlSchemaHandler getInstance() {
        return INSTANCE;
    }
}
