// Stand-in for the security SDK's listener told when the server assigns a new device id.
package com.alipay.apmobilesecuritysdk.apdid.face;

public interface DeviceIdChangedListener {
    void onDeviceIdChanged(int localVersion);
}
