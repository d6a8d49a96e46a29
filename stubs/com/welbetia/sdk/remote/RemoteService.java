// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): the interface its guarded
// proxies stand for.
package com.welbetia.sdk.remote;

public interface RemoteService {
}
