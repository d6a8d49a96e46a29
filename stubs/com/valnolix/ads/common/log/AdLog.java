// Stand-in for the ValnoLix ad SDK (ad service, not served): its log.
package com.valnolix.ads.common.log;

import android.util.Log;

public class AdLog {
    public static void d(String message) {
        Log.d("ValnoLix", message);
    }
}
