/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.utils.MongoDBObjectId): a new 12-byte
 * object id (seconds, random machine and process parts, a counter) printed as 24 hex digits.
 */
package com.quickblox.chat.utils;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class MongoDBObjectId {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int MACHINE_PART = RANDOM.nextInt() & 0xffffff;
    private static final int PROCESS_PART = RANDOM.nextInt() & 0xffff;
    private static final AtomicInteger COUNTER = new AtomicInteger(RANDOM.nextInt() & 0xffffff);

    private final String hex;

    private MongoDBObjectId(String hex) {
        this.hex = hex;
    }

    public static MongoDBObjectId get() {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        int count = COUNTER.getAndIncrement() & 0xffffff;
        return new MongoDBObjectId(String.format("%08x%06x%04x%06x", seconds, MACHINE_PART, PROCESS_PART, count));
    }

    @Override
    public String toString() {
        return hex;
    }
}
