// Stand-in for the security SDK's service framework: what every host handler implements.
package com.alipay.serviceframework.handler;

public interface ServiceHandlerInterface {
}
