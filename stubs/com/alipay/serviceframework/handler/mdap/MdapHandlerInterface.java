// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.mdap;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

import java.util.Map;

public interface MdapHandlerInterface extends ServiceHandlerInterface {
    boolean report(String eventName, String eventId, String bizType, String bizSceneId,
                   Map<String, String> args, String... evidences);

    <T> boolean reportCounted(String eventName, String eventId, int count, Map<String, T> args);
}
