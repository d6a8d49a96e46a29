// Stand-in for the Inside SDK's log factory (its short names as the callers use them): trace
// (getTraceLogger, f), behaviour (d) and exception (e) logs go to android.util.Log; b() flushes,
// and nothing is buffered here.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.trace.TraceLogger;

public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static TraceLogger f() {
        return TRACE;
    }

    public static BehaviorLogger d() {
        return new BehaviorLogger();
    }

    public static ExceptionLogger e() {
        return new ExceptionLogger();
    }

    public static void b() {
    }

    public static class BehaviorLogger {
        public Behavior a(String tag, BehaviorType type, String id) {
            return new Behavior(tag, type + ":" + id);
        }
    }

    /** A behaviour record; each parameter set logs the record so far. */
    public static class Behavior {
        private final String tag;
        private final String[] params = new String[3];
        private final String id;

        Behavior(String tag, String id) {
            this.tag = tag;
            this.id = id;
        }

        private Behavior set(int i, String value) {
            params[i] = value;
            Log.i(tag, id + " " + params[0] + "|" + params[1] + "|" + params[2]);
            return this;
        }

        public Behavior a(String p) { return set(0, p); }

        public Behavior b(String p) { return set(1, p); }

        public Behavior c(String p) { return set(2, p); }
    }

    public static class ExceptionLogger {
        public void a(String tag, String id, Throwable t) {
            Log.e(tag, id, t);
        }
    }
}
