package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

// Stand-in for the MSA OAID SDK (not served): no OAID service here, so init answers 1008612 (device not
// supported) and the listener is not called.
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return 1008612;
    }
}
