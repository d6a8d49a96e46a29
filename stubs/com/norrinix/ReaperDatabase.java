package com.norrinix;

import android.content.Context;

// Stand-in for the Reaper ad SDK's log store: the server it uploads to is not here, so each record goes to the log.
public class ReaperDatabase {
    private static final ReaperDatabase instance = new ReaperDatabase();

    public static ReaperDatabase getInstance() {
        return instance;
    }

    public void insert(Context context, LogRecord... records) {
        for (LogRecord record : records) {
            ReaperLogger.info("ReaperDatabase", record.toString());
        }
    }
}
