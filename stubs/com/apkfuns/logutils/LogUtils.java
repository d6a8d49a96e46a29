// Replacement for LogUtils (apkfuns, not served here): prints through android.util.Log with a tag made from
// the configured prefix and format, when logging is allowed and the priority reaches the configured level.
package com.apkfuns.logutils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prints only at DEBUG, INFO and ERROR through d, i and e, while apkfuns LogUtils also offers v,
 * w, wtf, json and xml.
 */
public final class LogUtils {
    private static final LogConfig CONFIG = new LogConfig();
    private static final Pattern TOKEN = Pattern.compile("%d\\{([^}]*)\\}|%t|%c(?:\\{-(\\d+)\\})?");

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return CONFIG;
    }

    public static void d(Object msg) {
        print(Log.DEBUG, msg);
    }

    /** With %-formats the arguments fill them, else they follow the message. */
    public static void d(String msg, Object... args) {
        print(Log.DEBUG, format(msg, args));
    }

    public static void i(Object msg) {
        print(Log.INFO, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, msg);
    }

    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) return msg;
        if (msg != null && msg.contains("%")) {
            try {
                return String.format(msg, args);
            } catch (RuntimeException ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object a : args) sb.append(' ').append(a);
        return sb.toString();
    }

    private static void print(int priority, Object msg) {
        LogConfig c = CONFIG;
        if (!c.allowLog || priority < c.level) return;
        // Any object that is not a Throwable prints through String.valueOf, whereas apkfuns
        // LogUtils turns collections, maps and arrays into readable text.
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        String tag = tag(c);
        if (c.showBorders) text = "╔════════\n║ " + text.replace("\n", "\n║ ") + "\n╚════════";
        for (int i = 0; i < text.length() || i == 0; i += 3000) {
            Log.println(priority, tag, text.substring(i, Math.min(text.length(), i + 3000)));
        }
    }

    private static String tag(LogConfig c) {
        StackTraceElement caller = null;
        for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
            String cls = el.getClassName();
            if (!cls.equals(LogUtils.class.getName()) && !cls.startsWith("java.lang.Thread")
                    && !cls.startsWith("dalvik.")) {
                caller = el;
                break;
            }
        }
        String className = caller == null ? "?" : caller.getClassName();
        Matcher m = TOKEN.matcher(c.formatTag);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String part;
            if (m.group().startsWith("%d")) {
                part = new SimpleDateFormat(m.group(1), Locale.getDefault()).format(new Date());
            } else if (m.group().equals("%t")) {
                part = Thread.currentThread().getName();
            } else {
                String[] names = className.split("\\.");
                int n = m.group(2) == null ? 1 : Math.min(names.length, Integer.parseInt(m.group(2)));
                StringBuilder cls = new StringBuilder();
                for (int i = names.length - n; i < names.length; i++) {
                    cls.append(cls.length() == 0 ? "" : ".").append(names[i]);
                }
                part = cls.toString();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(part));
        }
        m.appendTail(sb);
        return c.tagPrefix.isEmpty() ? sb.toString() : c.tagPrefix + "-" + sb;
    }
}
