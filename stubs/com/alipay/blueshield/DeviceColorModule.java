// Stand-in for the trusted-terminal DeviceColor module (native engine, absent here).
package com.alipay.blueshield;

public class DeviceColorModule extends NativeTrustedModule implements IDeviceColorModule {
}
