/*
 * Holds one process-wide queue of tracking records as a JSONArray and writes the whole array back
 * as a JSON string after every change. add appends at the tail, take removes from the head, and
 * requeue puts a failed batch back at the head. A batch that is taken for posting and then
 * requeued therefore keeps its place ahead of newer records. The public instance methods
 * synchronize on the single instance.
 */
package com.rennetec.library;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The queue of tracking records waiting to be posted, oldest first, persisted under
 * "sw_trkrec" so that records survive a restart.
 */
public class TrackingRecordStore {

    @SuppressLint("StaticFieldLeak")
    protected static TrackingRecordStore instance;

    private final Context context;
    private JSONArray records = new JSONArray();

    private TrackingRecordStore(Context context) {
        this.context = context;
        try {
            Object o = new ObjectStore(context).read("sw_trkrec");
            // Anything but a stored string, such as nothing saved yet, leaves the queue empty.
            if (o instanceof String) records = new JSONArray((String) o);
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.debug(context, "ProximitySDK", "TrackingRecordStore is new " + e.getMessage());
        }
    }

    public static synchronized TrackingRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new TrackingRecordStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void add(JSONObject record) {
        records.put(record);
        persist();
    }

    /** Removes and returns up to max records, oldest first. */
    public synchronized JSONArray take(int max) {
        JSONArray taken = new JSONArray();
        JSONArray rest = new JSONArray();
        // With 5 records and max 3, indexes 0 to 2 are taken and 3 to 4 stay; a max of 0 or less
        // takes nothing.
        for (int i = 0; i < records.length(); i++) {
            (i < max ? taken : rest).put(records.opt(i));
        }
        records = rest;
        persist();
        return taken;
    }

    /** Puts records that could not be posted back in front of the queue. */
    public synchronized void requeue(JSONArray failed) {
        JSONArray merged = new JSONArray();
        for (int i = 0; i < failed.length(); i++) merged.put(failed.opt(i));
        for (int i = 0; i < records.length(); i++) merged.put(records.opt(i));
        records = merged;
        persist();
    }

    private void persist() {
        try {
            // A failed write is only logged; the in-memory queue keeps the change.
            new ObjectStore(context).write("sw_trkrec", records.toString());
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "TrackingRecordStore: can't save " + e.getMessage());
        }
    }
}
