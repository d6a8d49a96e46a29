// Stand-in for Umeng common/analytics (the served com.umeng.umsdk:common AAR fails under Robolectric with a
// VerifyError, and it reports to Umeng's cloud): event counting; events are logged, and sent
// nowhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }
}
