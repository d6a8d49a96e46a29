package com.norrinix;

import android.os.Handler;
import android.os.Looper;

// Missing helper of the Reaper ad SDK: runs tasks on the main thread.
public class TaskRunner {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
