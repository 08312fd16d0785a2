package com.rennetec.library;

import android.content.Context;

import java.util.TimerTask;

/**
 * Runs when a scheduled exit was not cancelled by a new enter or dwell: shows the exit event
 * chosen when the exit was scheduled, marks the fence exited (state 3), then drops the exit timer
 * (a ranging pass meanwhile sees the timer or the exited fence, not an entered fence without a
 * timer, and schedules no second exit), and records the exit for tracking.
 */
public class ExitTask extends TimerTask {

    private final Context context;
    private final Fence fence;
    private final Event event;

    public ExitTask(Context context, Fence fence, Event event) {
        this.context = context;
        this.fence = fence;
        this.event = event;
    }

    @Override
    public void run() {
        FenceStore store = FenceStore.getInstance(context);
        Fence current = store.getFence(fence.getId()) != null ? store.getFence(fence.getId()) : fence;
        if (Config.debug) Logger.info(context, "ProximitySDK", "ExitTask: Exited fence " + current.getId());

        if (event != null) {
            long now = System.currentTimeMillis();
            if (event.isDelayed()) {
                EventQueue.getInstance(context).add(context, new PendingEvent(now, event, null, 3, current));
            } else {
                ProximityNotifier.getInstance(context).notifyFence(3, current, event);
            }
            event.setLastTriggered(context, now);
            current.setEvent(EventType.EXIT_EVENT, event);
        }
        current.updateState(3);
        store.save(current);
        Config.getInstance().cancelExitTimer(fence.getId());

        ProximityService service = ProximityService.getInstance();
        if (service != null && service.trackingRunner != null) {
            service.trackingRunner.runTransition(context, current, TrackingEvent.swGeoFenceExit);
        }
    }
}
