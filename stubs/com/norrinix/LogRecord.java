package com.norrinix;

// Stand-in for the Reaper ad SDK's check-log record: level ("i" or "e", the worst of its lines), text, app id, time.
public class LogRecord {
    public String level;
    public final StringBuilder text;
    public final long time = System.currentTimeMillis();
    public String appId;

    LogRecord(String level, String text) {
        this.level = level;
        this.text = new StringBuilder(String.valueOf(text));
    }

    void append(String level, String line) {
        text.append('\n').append(line);
        if ("e".equals(level)) {
            this.level = level;
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return level + " " + text;
    }
}
