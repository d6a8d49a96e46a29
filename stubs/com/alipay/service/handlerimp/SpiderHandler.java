// Stand-in for the security SDK host's SpiderHandler (not bundled): no tracing backend here, so requests and responses are dropped.
package com.alipay.service.handlerimp;

import com.alipay.serviceframework.handler.spider.SpiderHandlerInterface;

public class SpiderHandler implements SpiderHandlerInterface {
    private static final SpiderHandler INSTANCE = new SpiderHandler();

    public static SpiderHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void addRequest(String id, String data) {
    }

    @Override
    public void addResponse(String id, String data) {
    }
}
