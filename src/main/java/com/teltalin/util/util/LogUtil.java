package com.teltalin.util.util;

import android.util.Log;

/**
 * Logging helpers for the util layer and the app. Tags are made from class names, so each class
 * logs under its own short name.
 */
public class LogUtil {

    /**
     * Log tags longer than this are cut, because older platforms reject longer tags.
     */
    private static final int MAX_TAG_LENGTH = 23;

    private LogUtil() {

    }

    /**
     * The class's simple name, cut to 23 characters, e.g. "NetworkStateController".
     */
    public static String getTag(Class<?> cls) {
        String tag = cls.getSimpleName();
        if (tag.length() > MAX_TAG_LENGTH) {
            return tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Debug message followed by the throwable's stack trace.
     */
    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(tag, String.valueOf(message), throwable);
    }
}
