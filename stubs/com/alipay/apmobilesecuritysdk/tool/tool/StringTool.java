// Stand-in for the security SDK's string helpers, over the JDK.
package com.alipay.apmobilesecuritysdk.tool.tool;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public class StringTool {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Equal, with null and "" counted the same. */
    public static boolean isSameValue(String a, String b) {
        return safeString(a).equals(safeString(b));
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    public static String toSafeString(String s) {
        return safeString(s);
    }

    public static int parseInt(String s, int defValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int toInt(String s, int defValue) {
        return parseInt(s, defValue);
    }

    public static int getSwitchInt(String s, int defValue) {
        return parseInt(s, defValue);
    }

    /** UTF-8 bytes; an empty array for null. */
    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    /** True when every char is printable ASCII. */
    public static boolean isPrintable(String s) {
        for (int i = 0; s != null && i < s.length(); i++) {
            if (s.charAt(i) < 0x20 || s.charAt(i) > 0x7e) {
                return false;
            }
        }
        return true;
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static String buildUrl(String protocol, String host, String path, String query) {
        StringBuilder sb = new StringBuilder(protocol).append("://").append(host);
        if (isNotEmpty(path)) {
            sb.append(path.startsWith("/") ? "" : "/").append(path);
        }
        return isNotEmpty(query) ? sb.append('?').append(query).toString() : sb.toString();
    }
}
