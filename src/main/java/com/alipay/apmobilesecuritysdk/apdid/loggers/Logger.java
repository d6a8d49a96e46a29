package com.alipay.apmobilesecuritysdk.apdid.loggers;

import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage for Common Log entries.
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class Logger {

    /**
     * Directory where the Common Log entries are stored.
     */
    private static String logDir = "";

    /**
     * Common Log file name.
     */
    private static String logFileName = "";

    /**
     * Common Log Application Tag, written at the start of each line.
     */
    private static String logTag = "";

    /**
     * Configure the logger
     *
     * @param dir      Storage directory
     * @param fileName Common-log file name
     * @param tag      Common-log Application Tag
     */
    public static synchronized void configure(String dir, String fileName,
                                              String tag) {
        // Takes effect for the next write; entries written earlier stay in the old file.
        logDir = dir;
        logFileName = fileName;
        logTag = tag;
    }

    /**
     * Log a single string
     *
     * @param logStr normal string to be written
     */
    public static synchronized void log(String logStr) {
        final List<String> myList = new ArrayList<String>();
        myList.add(logStr);
        writeEntries(myList);
    }

    /**
     * Extract exception stack trace to write to log
     *
     * @param e
     */
    public static synchronized void logException(Throwable e) {
        final List<String> myList = new ArrayList<String>();
        myList.add(StringTool.getStackTraceString(e));
        writeEntries(myList);
    }

    /**
     * Log entries as one line in the target local Common-log file. The file
     * is rewritten from the beginning once it would exceed 50 KB.
     *
     * @param entries string entries
     */
    public static synchronized void writeEntries(List<String> entries) {

        // Writing stays off until configure has given a non-empty file name and tag.
        if (StringTool.isEmpty(logFileName)
                || StringTool.isEmpty(logTag)) {
            return;
        }

        final StringBuffer sb = new StringBuffer();
        sb.append(logTag);

        // A line has the form "tag, a, b". Entries that contain newlines, such as stack traces,
        // span several lines.
        for (final String entry : entries) {
            sb.append(", " + entry);
        }
        sb.append("\n");

        try {
            FileWriter writer = null;
            final File ldir = new File(logDir);
            if (!ldir.exists()) {
                ldir.mkdirs();
            }
            final File log = new File(logDir, logFileName);
            if (!log.exists()) {
                log.createNewFile();
            }

            // 1024 * 50 = 51200. The file length is in bytes but sb.length() counts chars, so
            // multi-byte text can take the file a little past the limit. When it overflows, all
            // earlier content is lost and the file holds only this line.
            if (log.length() + sb.length() <= 1024 * 50) {
                // Append to the end of file
                writer = new FileWriter(log, true);
            } else {
                // Overwrite from the beginning
                writer = new FileWriter(log, false);
            }

            try {
                writer.write(sb.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (final Exception ex) {
            // Error during write
        }

    }


}
