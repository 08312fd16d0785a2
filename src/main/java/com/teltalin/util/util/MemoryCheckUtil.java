package com.teltalin.util.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to long-lived objects (controllers, screens, dialogs) so that the ones
 * still alive can be inspected when looking for leaks. Tracking never keeps an object alive.
 */
public class MemoryCheckUtil {

    private static final List<WeakReference<Object>> trackedObjects = new ArrayList<>();

    private MemoryCheckUtil() {

    }

    /**
     * Registers the object. References whose object has been collected are dropped on each call,
     * so the list only grows with live objects.
     */
    public static void track(Object object) {
        if (object == null) {
            return;
        }
        synchronized (trackedObjects) {
            for (Iterator<WeakReference<Object>> it = trackedObjects.iterator(); it.hasNext(); ) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            trackedObjects.add(new WeakReference<>(object));
        }
    }

    /**
     * Asks for a garbage collection, then logs every tracked object that is still alive (the
     * candidates for a leak), with the Java heap in use. Called when the app goes to the
     * background.
     */
    public static void forceGcAndDump() {
        Runtime runtime = Runtime.getRuntime();
        runtime.gc();
        runtime.runFinalization();
        runtime.gc();
        String tag = LogUtil.getTag(MemoryCheckUtil.class);
        synchronized (trackedObjects) {
            int alive = 0;
            for (Iterator<WeakReference<Object>> it = trackedObjects.iterator(); it.hasNext(); ) {
                Object object = it.next().get();
                if (object == null) {
                    it.remove();
                } else {
                    alive++;
                    LogUtil.debug(tag, "alive: " + object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object)));
                }
            }
            long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
            LogUtil.debug(tag, alive + " tracked objects alive, heap used " + usedKb + " KB");
        }
    }
}
