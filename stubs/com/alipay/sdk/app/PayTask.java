// Stand-in for the Alipay pay SDK's PayTask (the served alipaysdk-android AAR, under Robolectric, looks up Alipay's
// servers and answers 4000/5000 depending on the clock): without Alipay the payment ends unpaid, as a user cancel
// (resultStatus 6001). Only a test's own call to answerForTest may set another status, such as 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the status the next payments answer; null goes back to unpaid. */
    public static void answerForTest(String resultStatus) {
        testStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testStatus == null ? "6001" : testStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}
