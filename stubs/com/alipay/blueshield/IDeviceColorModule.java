// Stand-in for the trusted-terminal DeviceColor module contract.
package com.alipay.blueshield;

public interface IDeviceColorModule extends ITrustedModule {
}
