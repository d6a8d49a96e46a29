// Stand-in for the RDS (risk data) client: its server can't be had; init takes a one-second
// sensor sample, which goes to the log.
package com.alipay.rdssecuritysdk.v2.face;

import android.content.Context;

import com.alipay.rdssecuritysdk.v3.sensor.SensorCollectors;

public class RDSClient {
    public static void init(Context context) {
        SensorCollectors.sample(context, 1000);
    }
}
