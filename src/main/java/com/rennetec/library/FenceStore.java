/*
 * Holds a process-wide, synchronized map of fences keyed by id, loaded once from ObjectStore when
 * the first getInstance call builds the singleton. The whole map is written back after every save
 * or saveFences. getFenceIds and getFences hand out copied lists, while getFence returns the
 * stored object itself, so changes made to it reach disk only through a later save. getEnteredIds
 * and isInsideRangeableFence scan the map with the same state test.
 */
package com.rennetec.library;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The fences known on this device, by id, persisted under "sw_fences". A fence counts as entered
 * in states 1, 2, 4 and 5.
 */
public class FenceStore {

    @SuppressLint("StaticFieldLeak")
    protected static FenceStore instance;

    private final Context context;
    private LinkedHashMap<Integer, Fence> fences = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private FenceStore(Context context) {
        this.context = context;
        try {
            // A key never saved makes load throw FileNotFoundException, which lands in the catch
            // and leaves the map empty. A stored object that is not a LinkedHashMap also leaves it
            // empty.
            Object o = new ObjectStore(context).load("sw_fences");
            if (o instanceof LinkedHashMap) {
                fences = (LinkedHashMap<Integer, Fence>) o;
            }
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.debug(context, "ProximitySDK", "FenceStore is new " + e.getMessage());
        }
    }

    public static synchronized FenceStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the static instance holds no activity or service
            // that created it.
            instance = new FenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized Fence getFence(int id) {
        return fences.get(id);
    }

    public synchronized ArrayList<Integer> getFenceIds() {
        return new ArrayList<>(fences.keySet());
    }

    /** A copy: callers may remove from it without touching the store. */
    public synchronized ArrayList<Fence> getFences() {
        return new ArrayList<>(fences.values());
    }

    public synchronized void save(Fence fence) {
        // An existing id is replaced at its old position in the LinkedHashMap, and a new id goes
        // to the end.
        fences.put(fence.getId(), fence);
        persist();
    }

    /** Replaces the whole store with this list. */
    public synchronized void saveFences(ArrayList<Fence> list) {
        LinkedHashMap<Integer, Fence> map = new LinkedHashMap<>();
        for (Fence fence : list) {
            // When the list holds a duplicate id, the later fence wins but keeps the first one's
            // position.
            map.put(fence.getId(), fence);
        }
        fences = map;
        persist();
    }

    private static boolean isEntered(Fence fence) {
        int state = fence.getState();
        return state == 1 || state == 2 || state == 4 || state == 5;
    }

    public synchronized JSONArray getEnteredIds() {
        JSONArray ids = new JSONArray();
        for (Fence fence : fences.values()) {
            if (isEntered(fence)) ids.put(fence.getId());
        }
        return ids;
    }

    /** True while a rangeable fence is entered or being ranged into. */
    public synchronized boolean isInsideRangeableFence() {
        for (Fence fence : fences.values()) {
            if (fence.isRangeable() && (isEntered(fence) || fence.isRanging())) return true;
        }
        return false;
    }

    /**
     * Writes the whole map each time. A failed write is only logged, so memory and disk can differ
     * until a later persist succeeds.
     */
    private void persist() {
        try {
            new ObjectStore(context).save("sw_fences", fences);
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "FenceStore: can't save fences " + e.getMessage());
        }
    }
}
