package com.rennetec.library;

/**
 * Wall-clock time read once per update(), so one handler pass stamps every change with the same
 * time.
 */
public class Clock {

    private long time = System.currentTimeMillis();

    public void update() {
        time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }
}
