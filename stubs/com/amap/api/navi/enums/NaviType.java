// Stand-in for the AMap navigation SDK (it needs AMap's native renderer, a device and its cloud): how guidance runs.
package com.amap.api.navi.enums;

public final class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;

    private NaviType() {
    }
}
