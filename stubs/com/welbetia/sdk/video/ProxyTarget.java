// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an object GuardedProxyFactory
// puts behind a RemoteService proxy.
package com.welbetia.sdk.video;

import com.welbetia.sdk.remote.RemoteService;

public interface ProxyTarget extends RemoteService {
}
