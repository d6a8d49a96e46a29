// Replacement for LogUtils (apkfuns, not served here): the settings LogUtils prints with.
package com.apkfuns.logutils;

public class LogConfig {
    boolean allowLog = true;
    String tagPrefix = "";
    boolean showBorders = true;
    String formatTag = "%c{-5}";
    int level = android.util.Log.VERBOSE;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configTagPrefix(String prefix) {
        tagPrefix = prefix == null ? "" : prefix;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    /** %d{pattern} the time, %t the thread, %c the caller's class, %c{-n} its last n name parts. */
    public LogConfig configFormatTag(String formatTag) {
        this.formatTag = formatTag == null ? "%c{-5}" : formatTag;
        return this;
    }

    /** The lowest android.util.Log priority printed. */
    public LogConfig configLevel(int level) {
        this.level = level;
        return this;
    }
}
