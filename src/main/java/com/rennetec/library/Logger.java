package com.rennetec.library;

import android.content.Context;
import android.util.Log;

/**
 * Writes the library's log lines to logcat. Callers decide with Config.debugEnabled or
 * Config.debug whether to log; debug lines are dropped below log level 1.
 */
public class Logger {

    public static void debug(Context context, String tag, String message) {
        if (Config.logLevel >= 1) Log.d(tag, message);
    }

    public static void info(Context context, String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(Context context, String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(Context context, String tag, String message) {
        Log.e(tag, message);
    }
}
