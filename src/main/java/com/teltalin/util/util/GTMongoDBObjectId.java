package com.teltalin.util.util;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client-made ids in MongoDB ObjectId form: 12 bytes written as 24 hex digits, made of the time
 * in seconds (4 bytes), a value random per process (5 bytes) and a counter (3 bytes). Ids made
 * later sort after earlier ones.
 */
public final class GTMongoDBObjectId {

    private static final SecureRandom random = new SecureRandom();
    private static final long processValue = random.nextLong() & 0xFFFFFFFFFFL;
    private static final AtomicInteger counter = new AtomicInteger(random.nextInt());

    private final String hex;

    private GTMongoDBObjectId(String hex) {
        this.hex = hex;
    }

    public static GTMongoDBObjectId create() {
        final long seconds = (System.currentTimeMillis() / 1000L) & 0xFFFFFFFFL;
        final int count = counter.getAndIncrement() & 0xFFFFFF;
        return new GTMongoDBObjectId(String.format("%08x%010x%06x", seconds, processValue, count));
    }

    /**
     * The 24 hex digits, e.g. "5853b5a0c3d2e1f0a9000001".
     */
    @Override
    public String toString() {
        return hex;
    }
}
