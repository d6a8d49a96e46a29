// Stand-in for the security SDK's service framework: a service binds its handler from the
// registered context on first use.
package com.alipay.serviceframework.service;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public abstract class ServiceInterface {
    protected ServiceHandlerInterface boundHandler;

    protected abstract ServiceTypeEnum getServiceType();

    protected abstract boolean isValidHandler(ServiceHandlerInterface serviceHandler);

    protected abstract void onHandlerAttached();

    protected abstract void onHandlerDetached();

    public boolean isAvailable() {
        if (boundHandler == null) {
            synchronized (this) {
                ServiceHandlerInterface handler = ServiceContext.handlerFor(getServiceType());
                if (boundHandler == null && isValidHandler(handler)) {
                    boundHandler = handler;
                    onHandlerAttached();
                }
            }
        }
        return boundHandler != null;
    }
}
