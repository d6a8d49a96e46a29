// Stand-in for the security SDK's service framework: the registered context that hands each
// service its handler.
package com.alipay.serviceframework.service;

import com.alipay.serviceframework.ServiceLog;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public abstract class ServiceContext {
    private static volatile ServiceContext current;

    /** Registers the context; {@code firstInit} false leaves an earlier registration in place. */
    public static void init(ServiceContext context, boolean firstInit) {
        if (firstInit || current == null) {
            current = context;
            ServiceLog.info("service context registered: " + context.getClass().getName());
        }
    }

    static ServiceHandlerInterface handlerFor(ServiceTypeEnum type) {
        ServiceContext context = current;
        return context == null ? null : context.getHandler(type);
    }

    protected abstract ServiceHandlerInterface getHandler(ServiceTypeEnum type);

    protected abstract void onDestroy();

    public void finish() {
        synchronized (ServiceContext.class) {
            if (current == this) {
                current = null;
            }
        }
        onDestroy();
    }
}
