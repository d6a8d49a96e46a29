package com.lanmevik.media.utils;

import android.util.Log;

import com.lanmevik.media.PandaMediaManager;

/**
 * Every method does nothing unless PandaMediaManager.isDebug is true, and all messages share the
 * tag "PandaMedia".
 */
public final class PandaLog {

    private static String pandaDefaultTag = "PandaMedia";

    /**
     * Send a DEBUG log message
     */
    public static void d(String message) {
        if (!PandaMediaManager.isDebug) {
            return;
        }
        Log.d(pandaDefaultTag, message);
    }

    /**
     * Send an ERROR log message
     */
    public static void e(String message) {
        if (!PandaMediaManager.isDebug) {
            return;
        }
        Log.e(pandaDefaultTag, message);
    }

    /**
     * Send an INFO log message
     */
    public static void i(String message) {
        if (!PandaMediaManager.isDebug) {
            return;
        }
        Log.i(pandaDefaultTag, message);
    }

    /**
     * Send a VERBOSE log message
     */
    public static void v(String message) {
        if (!PandaMediaManager.isDebug) {
            return;
        }
        // Verbose output also needs the tag's level lowered to VERBOSE, since Android's default
        // level is INFO.
        if (Log.isLoggable(pandaDefaultTag, Log.VERBOSE)) {
            Log.v(pandaDefaultTag, message);
        }
    }

    /**
     * Send a WARNING log message
     */
    public static void w(String message) {
        if (!PandaMediaManager.isDebug) {
            return;
        }
        Log.w(pandaDefaultTag, message);
    }

}
