// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.spider;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public interface SpiderHandlerInterface extends ServiceHandlerInterface {
    void addRequest(String id, String data);

    void addResponse(String id, String data);
}
