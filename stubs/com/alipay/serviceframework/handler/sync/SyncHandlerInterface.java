// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.sync;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

/** Cloud switches and the gateway host. */
public interface SyncHandlerInterface extends ServiceHandlerInterface {
    String getConfig(String key);

    String getHost();
}
