// Stand-in for the user SDK's behaviour log: written to the local log, no log server here.
package com.alipay.user.mobile.log;

import android.util.Log;

public class LoggerUtils {
    public static void writeUpdateBehaviorLog(String action, String target, String caseId, String param) {
        Log.i("AliUserBehavior", caseId + " " + action + " " + target + " " + param);
    }
}
