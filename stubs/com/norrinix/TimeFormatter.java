package com.norrinix;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Missing helper of the Reaper ad SDK: formats a time in milliseconds.
public class TimeFormatter {
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }
}
