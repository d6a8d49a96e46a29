/*
 * Holds a Context and an OaIdListener and, on getOaId, hands both to a new OaIdHelper, so each
 * call starts with its own once-only callback flag.
 */
package com.ads.device;

import android.content.Context;

/**
 * 获取设备信息
 */
public class DeviceId {

    public Context context;
    public OaIdListener oaIdListener;

    public DeviceId(Context context, OaIdListener oaIdListener) {
        this.context = context;
        this.oaIdListener = oaIdListener;
    }

    public void getOaId() {
        new OaIdHelper().getOaId(context,oaIdListener);
    }
}
