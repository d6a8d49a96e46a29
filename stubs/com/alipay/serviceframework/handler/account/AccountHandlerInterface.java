// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.account;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public interface AccountHandlerInterface extends ServiceHandlerInterface {
    String getAccountId();

    boolean isAccountValid();
}
