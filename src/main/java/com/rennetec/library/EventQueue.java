/*
 * Keeps delayed events in one process-wide queue. add appends an event, saves the whole list
 * through ObjectStore under "sw_evq" and arms a one-shot timer task for its due time. Each timer
 * firing calls deliverDue, which removes every due event under the lock, saves the shorter list,
 * and then hands the events to ProximityNotifier by the kind of object they belong to. The
 * constructor reloads the saved list and re-arms a timer for each entry, so events that fell due
 * while the process was gone are delivered at once.
 */
package com.rennetec.library;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds delayed events (persisted under "sw_evq") and shows each through ProximityNotifier once
 * it is due.
 */
public class EventQueue {

    @SuppressLint("StaticFieldLeak")
    protected static EventQueue instance;

    private final Context context;
    private ArrayList<PendingEvent> pending = new ArrayList<>();
    /**
     * A daemon timer, so pending tasks don't keep the process alive; every delivery runs on this
     * single timer thread.
     */
    private final Timer timer = new Timer("EventQueue", true);

    @SuppressWarnings("unchecked")
    private EventQueue(Context context) {
        this.context = context;
        try {
            // A read that fails or yields something other than a list leaves the queue empty.
            Object o = new ObjectStore(context).read("sw_evq");
            if (o instanceof ArrayList) pending = (ArrayList<PendingEvent>) o;
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.debug(context, "ProximitySDK", "EventQueue is new " + e.getMessage());
        }
        for (PendingEvent event : pending) schedule(event);
    }

    public static synchronized EventQueue getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold on to an
            // activity or service.
            instance = new EventQueue(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void add(Context context, PendingEvent event) {
        pending.add(event);
        // Saved before scheduling, so the event survives a restart even if the process dies before
        // it is due.
        persist();
        schedule(event);
    }

    private void schedule(PendingEvent event) {
        // An overdue event gets delay 0 and fires at once; Timer rejects negative delays.
        long delay = Math.max(0L, event.getDueTime() - System.currentTimeMillis());
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each task delivers every due event, not only its own, so a task may find nothing
                // left when an earlier one already took its event.
                deliverDue();
            }
        }, delay);
    }

    /** Shows every event whose time has come and drops it from the queue. */
    void deliverDue() {
        ArrayList<PendingEvent> due = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            // Iterates over a copy because entries are removed from pending inside the loop.
            for (PendingEvent event : new ArrayList<>(pending)) {
                if (event.getDueTime() <= now) {
                    due.add(event);
                    pending.remove(event);
                }
            }
            persist();
        }
        // Notifications are built after the lock is released, so calls to add from other threads
        // are not held up by them.
        ProximityNotifier notifier = ProximityNotifier.getInstance(context);
        for (PendingEvent p : due) {
            Transition object = p.getTransitionObject();
            // Dispatch goes by the kind of transition object; an object of any other kind is
            // removed without a notification.
            if (object instanceof Fence) notifier.notifyFenceLocation(p.getLocation(), p.getTransition(), (Fence) object, p.getEvent());
            else if (object instanceof Beacon) notifier.notifyBeacon(p.getTransition(), (Beacon) object, p.getEvent());
            else if (object instanceof WifiNetwork) notifier.notifyWifiNetwork(p.getTransition(), (WifiNetwork) object, p.getEvent());
            else if (object instanceof ServerTag) notifier.notifyServerTag(p.getTransition(), (ServerTag) object, p.getEvent());
        }
    }

    private void persist() {
        try {
            // The whole list is rewritten each time; a failed write is only logged, and the
            // in-memory queue goes on unchanged.
            new ObjectStore(context).write("sw_evq", pending);
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "EventQueue: can't save " + e.getMessage());
        }
    }
}
