package com.sigmob.logger;

import android.util.Log;

// Stand-in for the Sigmob SDK's logger (not served): android.util.Log.
public class SigmobLog {
    public static void i(String msg) {
        Log.i("sigmob", msg);
    }

    public static void e(String msg) {
        Log.e("sigmob", msg);
    }
}
