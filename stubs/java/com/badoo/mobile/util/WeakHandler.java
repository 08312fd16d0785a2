// Stand-in for android-weak-handler (com.badoo.mobile.util.WeakHandler), which no registry serves:
// a Handler on the creating thread's looper whose queued messages hold the posted runnables only
// weakly; the WeakHandler itself keeps them until they run or are removed, so a queued runnable
// does not outlive the object that owns the WeakHandler.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class WeakHandler {

    private final Handler handler;
    /** Runnables posted and not yet run or removed, with their queued wrappers. */
    private final Map<Runnable, List<WeakRunnable>> pending = new IdentityHashMap<>();

    public WeakHandler() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Runs the runnable after the delay (milliseconds); false if the looper is quitting. */
    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        WeakRunnable wrapper = new WeakRunnable(this, runnable);
        synchronized (pending) {
            List<WeakRunnable> wrappers = pending.get(runnable);
            if (wrappers == null) {
                wrappers = new ArrayList<>();
                pending.put(runnable, wrappers);
            }
            wrappers.add(wrapper);
        }
        boolean queued = handler.postDelayed(wrapper, delayMillis);
        if (!queued) {
            forget(runnable, wrapper);
        }
        return queued;
    }

    /** Removes every pending post of the runnable. */
    public final void removeCallbacks(Runnable runnable) {
        List<WeakRunnable> wrappers;
        synchronized (pending) {
            wrappers = pending.remove(runnable);
        }
        if (wrappers != null) {
            for (WeakRunnable wrapper : wrappers) {
                handler.removeCallbacks(wrapper);
            }
        }
    }

    void forget(Runnable runnable, WeakRunnable wrapper) {
        synchronized (pending) {
            List<WeakRunnable> wrappers = pending.get(runnable);
            if (wrappers != null) {
                wrappers.remove(wrapper);
                if (wrappers.isEmpty()) {
                    pending.remove(runnable);
                }
            }
        }
    }

    static final class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> target;

        WeakRunnable(WeakHandler owner, Runnable target) {
            this.owner = new WeakReference<>(owner);
            this.target = new WeakReference<>(target);
        }

        @Override
        public void run() {
            Runnable runnable = target.get();
            WeakHandler handler = owner.get();
            if (runnable == null || handler == null) {
                return;
            }
            handler.forget(runnable, this);
            runnable.run();
        }
    }
}
