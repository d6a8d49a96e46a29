package com.alipay.apmobilesecuritysdk.apdid.loggers;

import android.annotation.SuppressLint;

import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.apmobilesecuritysdk.tool.tool.FileTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.apdid.ApdidService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Manager for uploading pending logs<br>
 * <ul>
 * <li>Once asked, read the latest log (except for the current one), upload it
 * and delete older logs.</li>
 * </ul>
 *
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class LogUploadManager {

    private File logDir = null;

    /**
     * Set the target Common-log file directory
     *
     * @param dirPath
     */
    public LogUploadManager(String dirPath) {
        super();
        this.logDir = new File(dirPath);
    }

    /**
     * Get the filename of the "current" Common-log file
     *
     */
    @SuppressLint("SimpleDateFormat")
    private static String currentLogFileName() {
        // Uses the default time zone, so the "current" name changes at local midnight.
        final Date currentTime = Calendar.getInstance().getTime();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(currentTime) + ".log";
    }

    /**
     * Upload the latest "not-current" Common-log file and delete the older ones
     */
    final synchronized void uploadPendingLogs() {

        if (this.logDir == null) {
            return;
        }

        // Check if logFile exists
        if (!this.logDir.exists() || !this.logDir.isDirectory()
                || this.logDir.list().length == 0) {
            return;
        }

        // Get list of logFiles
        final List<String> logFileList = new ArrayList<String>();

        for (final String filename : this.logDir.list()) {
            logFileList.add(filename);
        }

        // Sort file list in ascending order
        Collections.sort(logFileList);
        // Names of the form yyyyMMdd.log sort lexically in date order, so the last one is the
        // newest. Any other file in the directory is sorted, and may be deleted, along with them.
        final String latestFileName = logFileList.get(logFileList.size() - 1);

        // Number of files to delete from the start of the sorted list
        int delFilesNum = logFileList.size();

        String uploadLogFile;

        // Today's file may still be written to, so the file before it is uploaded and today's is
        // left out of the deletion range.
        if (latestFileName.equals(currentLogFileName())) {

            if (logFileList.size() < 2) {
                // Only the current log-file is in the folder
                return;
            }

            uploadLogFile = logFileList.get(logFileList.size() - 2);
            delFilesNum = logFileList.size() - 1;
        } else {
            uploadLogFile = latestFileName;
        }

        final String uploadString = buildErrorJson(FileTool.readFile(
                this.logDir.getAbsolutePath(), uploadLogFile));
        // ----Upload-----
        // Keep the uploaded file if the upload failed
        if (!ApdidService.getInstance().uploadApdidLogger(uploadString)) {
            // The uploaded file is always the last one in the deletion range, so shortening the
            // range by one keeps it. For example, with A, B and today's C: B is uploaded, and A
            // and B are deleted on success; only A is deleted on failure.
            delFilesNum--;
        }

        for (int ii = 0; ii < delFilesNum; ii++) {
            final String delFileName = logFileList.get(ii);
            final File delLogFile = new File(this.logDir, delFileName);
            delLogFile.delete();
        }

    }

    /**
     * Build an error JSON String for the Common-log upload
     */
    private static String buildErrorJson(String errorMsg) {

        final JSONObject errorObject = new JSONObject();
        try {
            errorObject.put("type", "id");
            errorObject.put("error", errorMsg);
        } catch (final Exception e) {
            // If the JSON cannot be built, an empty string is uploaded.
            return "";
        }

        return errorObject.toString();
    }

    /**
     * Schedule for an upload-task of past Common-log files on a thread-pool
     * thread.
     */
    public void scheduleUpload() {

        ThreadPoolFrame.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are written to the log rather than escaping to the pool thread.
                    uploadPendingLogs();
                } catch (final Exception e) {
                    Logger.logException(e);
                }
            }
        });

    }

}
