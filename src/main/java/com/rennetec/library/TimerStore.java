package com.rennetec.library;

import android.content.Context;
import android.content.SharedPreferences;

/** Persisted long values by number, such as the last time each event was triggered. */
public class TimerStore {

    private final SharedPreferences preferences;

    public TimerStore(Context context) {
        preferences = context.getSharedPreferences("sw_timers", Context.MODE_PRIVATE);
    }

    public long getLong(int key) {
        return preferences.getLong(String.valueOf(key), 0L);
    }

    public void putLong(int key, long value) {
        preferences.edit().putLong(String.valueOf(key), value).apply();
    }
}
