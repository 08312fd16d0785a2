package com.rennetec.library;

import android.content.Context;

/**
 * Reloads one fence's details (its events) from the server, for a fence entered before they were
 * loaded or after they went stale, then shows the enter event the entry did not show.
 */
public class FenceUpdater implements Runnable {

    private final Context context;
    private final Fence fence;

    public FenceUpdater(Context context, Fence fence) {
        this.context = context;
        this.fence = fence;
    }

    @Override
    public void run() {
        Fence loaded = new FenceLoader(context).loadFence(fence.getId());
        if (loaded == null) {
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "FenceUpdater: can't load fence " + fence.getId());
            return;
        }
        FenceStore store = FenceStore.getInstance(context);
        Fence current = store.getFence(fence.getId()) != null ? store.getFence(fence.getId()) : fence;
        current.updateDetails(loaded);
        if (current.getState() == 1) {
            Event event = current.getEvent(context, EventType.ENTER_EVENT);
            if (event != null) {
                long now = System.currentTimeMillis();
                if (event.isDelayed()) {
                    EventQueue.getInstance(context).add(context, new PendingEvent(now, event, null, 1, current));
                } else {
                    ProximityNotifier.getInstance(context).notifyFence(1, current, event);
                }
                event.setLastTriggered(context, now);
                current.setEvent(EventType.ENTER_EVENT, event);
            }
        }
        store.save(current);
    }
}
