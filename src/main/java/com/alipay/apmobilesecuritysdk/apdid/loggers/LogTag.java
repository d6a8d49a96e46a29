/*
 * Holds the seven text fields of one Common-log entry and renders them as one comma-separated
 * line. The line starts with a timestamp taken when toString runs, not when the entry is built,
 * and the three extras are capped at 20 characters.
 */
package com.alipay.apmobilesecuritysdk.apdid.loggers;

import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A Common-log entry
 *
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class LogTag {

    /**
     * Fields are set only by the constructor and never changed, so two toString calls on one entry
     * differ only in their timestamp.
     */
    private String category;
    private String action;
    private String status;
    private String detail;
    /**
     * Extra information parameters
     */
    private String extraOne;
    private String extraTwo;
    private String extraThree;

    public LogTag(String category, String action, String status,
                  String detail, String extraOne, String extraTwo,
                  String extraThree) {
        super();
        this.category = category;
        this.action = action;
        this.status = status;
        this.detail = detail;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }

    /**
     * Timestamp followed by all fields, comma separated; each "extra" of
     * 20 or more chars is cut to its first 20 chars.
     */
    @Override
    public String toString() {
        // A new formatter is made on each call, using the default locale and time zone, and it
        // yields 17 digits: year, month, day, 24-hour hour, minute, second and millisecond.
        final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        StringBuffer strBuffer = new StringBuffer(df.format(Calendar
                .getInstance().getTime()));
        // String concatenation writes a null field as the text "null", so a missing category still
        // keeps its column.
        strBuffer.append("," + this.category);
        strBuffer.append("," + this.action);
        strBuffer.append("," + this.status);
        strBuffer.append("," + this.detail);
        // Example: a 25-char extra gives its first 20 chars and a 19-char extra is kept whole.
        // Exactly 20 chars takes the substring branch but still yields all 20.
        if (StringTool.isEmpty(this.extraOne) || this.extraOne.length() < 20)
            strBuffer.append("," + this.extraOne);
        else
            strBuffer.append("," + this.extraOne.substring(0, 20));
        if (StringTool.isEmpty(this.extraTwo) || this.extraTwo.length() < 20)
            strBuffer.append("," + this.extraTwo);
        else
            strBuffer.append("," + this.extraTwo.substring(0, 20));
        if (StringTool.isEmpty(this.extraThree) || this.extraThree.length() < 20)
            strBuffer.append("," + this.extraThree);
        else
            strBuffer.append("," + this.extraThree.substring(0, 20));

        return strBuffer.toString();
    }

}
