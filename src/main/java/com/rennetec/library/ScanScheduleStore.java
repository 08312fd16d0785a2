package com.rennetec.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the next fence and Wi-Fi loads are due, and the retry back-off after failed loads:
 * retryDelay seconds (10) doubled after each failure, up to maxRetries doublings (10, 20, 40, 80,
 * 160, 160 ... s), until a successful load resets it.
 */
public class ScanScheduleStore {

    @SuppressLint("StaticFieldLeak")
    protected static ScanScheduleStore instance;

    private final SharedPreferences preferences;

    private ScanScheduleStore(Context context) {
        preferences = context.getSharedPreferences("sw_schedule", Context.MODE_PRIVATE);
    }

    public static synchronized ScanScheduleStore getInstance(Context context) {
        if (instance == null) {
            instance = new ScanScheduleStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized long nextRetryDelay() {
        Config cfg = Config.getInstance();
        int failures = preferences.getInt("failures", 0);
        long delay = cfg.getRetryDelay() * 1000L << Math.min(failures, (int) cfg.getMaxRetries());
        preferences.edit().putInt("failures", failures + 1).apply();
        return delay;
    }

    public synchronized void resetRetryDelay() {
        preferences.edit().putInt("failures", 0).apply();
    }

    /** Wall-clock time of the next fence load. */
    public void setNextUpdateTime(long time) {
        preferences.edit().putLong("fences", time).apply();
    }

    /** Wall-clock time of the next Wi-Fi load. */
    public void setNextUpdate(long time) {
        preferences.edit().putLong("wifi", time).apply();
    }

    /**
     * Delay until the stored Wi-Fi load time; once that has passed, the next retry delay.
     */
    public long getNextUpdate() {
        long remaining = preferences.getLong("wifi", 0L) - System.currentTimeMillis();
        return remaining > 0 ? remaining : nextRetryDelay();
    }
}
