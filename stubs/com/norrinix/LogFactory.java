package com.norrinix;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Reaper ad SDK's check-log factory: create() adds a record to the current check's log,
// createEntry() makes one on its own.
public class LogFactory {
    private static final List<LogRecord> records = new ArrayList<>();

    public static synchronized LogRecord create(String level, String text) {
        LogRecord record = new LogRecord(level, text);
        records.add(record);
        return record;
    }

    public static LogRecord createEntry(String level, String text) {
        return new LogRecord(level, text);
    }

    public static synchronized void append(LogRecord record, String level, String line) {
        record.append(level, line);
    }

    public static synchronized LogRecord[] current() {
        return records.toArray(new LogRecord[0]);
    }
}
