// Stand-in for the security SDK's common-log setup: one file a day under files/apdid_log, and at
// the end of a generation the older days are handed to the upload.
package com.alipay.apmobilesecuritysdk.apdid.loggers;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoggerUtil {
    private static String dir(Context context) {
        return context.getFilesDir() + "/apdid_log";
    }

    public static void configure(Context context) {
        Logger.configure(dir(context), new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log", "apdid");
    }

    public static void flush(Context context) {
        new LogUploadManager(dir(context)).scheduleUpload();
    }
}
