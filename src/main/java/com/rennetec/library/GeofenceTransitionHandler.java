/*
 * Turns geofence transition intents and periodic ranging checks into fence state changes,
 * notifications and tracking calls. handleTransitionIntent reads the transition type and fence id,
 * looks the fence up in FenceStore and routes it to handleEnter, scheduleExit or handleDwell, then
 * records the transition and saves the fence. checkInsideFences, checkDwelledFences and
 * checkOutsideFences reach the same handlers from the last known location, and closeVisits sends
 * exit tracking for every entered fence. Exit timers kept in Config let a later enter or dwell
 * cancel a pending exit, and each path reads and sets the fence's integer state.
 */
package com.rennetec.library;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.Geofence;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

public class GeofenceTransitionHandler {

    Context context;
    Config settings;

    /**
     * The clock comes from the protected createClock, so subclasses can replace it; update must be
     * called before getTime is read.
     */
    private Clock clock = createClock();

    protected GeofenceTransitionHandler(Context c, Config settings) {

        context = c;
        this.settings = settings;
    }

    protected Clock createClock() {
        return new Clock();
    }


    /**
     * When this is true, platform exit and dwell transitions are left to the ranging checks
     * instead of being handled directly.
     */
    private boolean canRange(Fence fence) {

        return fence.isRangeable() && settings.isRangingEnabled();
    }


    /**
     * Fires the enter event at most once per visit: states 1 and 2 count as already inside, and a
     * fence in state 0 or with stale data is refreshed by a FenceUpdater thread instead of firing.
     */
    protected void handleEnter(int fenceId, Fence fence) {
        // If exit currently scheduled, cancel it
        Timer exitTimer = settings.getExitTimer(fenceId);
        if (exitTimer != null) {
            settings.cancelExitTimer(fenceId);
            // Restoring state 1 without firing the enter event means the cancelled exit and this
            // enter together leave the visit unchanged.
            fence.setState(1);
            if (Config.debug) Logger.info(context, "ProximitySDK", "geofence-transition: Canceled exit and ignored enter for fence " + fenceId);
        } else {

            if (fence.getState() != 1 && fence.getState() != 2) {
                clock.update();
                // On this path no enter event fires, yet the state below is still set to 1 and
                // enter tracking still runs.
                if (fence.getState() == 0 || fence.needsUpdate(clock.getTime())) {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "geofence-transition: Entered fence " + fenceId + " but needs update...");
                    Thread t = new Thread(new FenceUpdater(context, fence));
                    t.start();
                } else {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "geofence-transition: Entered fence " + fenceId);
                    Event event = fence.getEvent(context, EventType.ENTER_EVENT);
                    if (event != null) {
                        // Delayed events are queued with the current time and transition 1 for
                        // EventQueue to deliver later; the others notify at once with transition
                        // 1.
                        if (event.isDelayed()) {
                            PendingEvent pendingEvent = new PendingEvent(clock.getTime(), event, null, 1, fence);
                            EventQueue.getInstance(context).add(context, pendingEvent);
                        } else {
                            ProximityNotifier.getInstance(context).notifyFence(1, fence, event);
                        }
                        // The clock is read again so last-triggered reflects the time after
                        // notifying, and the event is stored back on the fence so that time
                        // travels with it.
                        clock.update();
                        event.setLastTriggered(context, clock.getTime());
                        fence.setEvent(EventType.ENTER_EVENT, event);
                    }
                }
                fence.setState(1);
                fence.markEntered();
                // checkDwelledFences later compares this enter time against the dwell threshold;
                // clock was last updated either above or at the start of this branch.
                fence.setEnterTime(clock.getTime());

                ProximityService.getInstance().trackingRunner.runTransition(context, fence, TrackingEvent.swGeoFenceEnter);

                ProximityService.getInstance().onFenceEntered();
            } else {
                if (Config.debug)
                    Logger.info(context, "ProximitySDK", "geofence-transition: Fence " + fenceId + " is already entered with state " + fence.getState());

            }
        }
    }

    protected void handleTransitionIntent(Intent intent) {
        // Only "geofence-transition" intents are handled; a missing bundle, a missing id or a
        // negative id ends the call without touching any fence.
        if (!intent.getAction().equals("geofence-transition")) return;

        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        int transitionType = bundle.getInt("transition", 0);
        String itemId = bundle.getString("id");
        if (itemId == null) return;
        // A non-numeric id makes Integer.valueOf throw NumberFormatException out of this method.
        int id = Integer.valueOf(itemId);
        if (id < 0) return;

        Fence fence = FenceStore.getInstance(context).getFence(id);
        if (fence == null) return;

        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                // With ranging on and the last location not inside the fence, the platform enter
                // only starts ranging in, and only when the state is not 1 or 2. With ranging off,
                // or with the location already inside, the enter is handled at once.
                if (settings.isRangingEnabled() && !fence.isInside(context, getLocation())) {
                    if (fence.getState() != 1 && fence.getState() != 2) {
                        if (Config.debug) Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_ENTER from google for " + id + " ranging in.");
                        fence.rangeIn();
                    } else {
                        if (Config.debug)  Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_ENTER from google for " + id + " but already entered with state " + fence.getState() + ".");
                    }
                } else {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_ENTER from google for " + id + " handling enter.");
                    handleEnter(id, fence);
                }

                // Location updates start whenever any stored rangeable fence is entered, not only
                // this one, so ranging can confirm inside and outside from location.
                if (FenceStore.getInstance(context).isInsideRangeableFence()) {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Moved inside fence " + id + " and we're inside of a rangable fence. Triggering location updates");
                    ProximityService.getInstance().startLocationUpdates();
                    ProximityService.handler.post(ProximityService.getInstance().locationUpdateRunnable);
                }
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                // With an exit already pending or a fence that can range, the platform exit is
                // left to ranging, except in states 4 and 5, where updateState(3) exits at once.
                // Otherwise an exit timer is scheduled and state becomes 2, which handleEnter and
                // handleDwell both treat as still inside.
                if (settings.getExitTimer(id) != null || canRange(fence)) {
                    if (fence.getState() != 4 && fence.getState() != 5) {
                        if (Config.debug) Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_EXIT from google for " + id + " deferring to range exit.");
                    } else {
                        if (Config.debug)  Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_EXIT from google for " + id + " and we are ranged out so exiting.");
                        fence.updateState(3);
                    }
                } else {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_EXIT from google for " + id + " scheduling exit.");
                    scheduleExit(id, fence);
                    fence.setState(2);
                }
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                // Platform dwells are used only for fences that cannot range; rangeable fences get
                // their dwell from checkDwelledFences.
                if (!canRange(fence)) {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_DWELL from google for " + id + " handling dwell.");
                    handleDwell(id, fence);
                } else {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "handleGeofenceTranstionIntent: Received GEOFENCE_TRANSITION_DWELL from google for " + id + " deferring to range dwell.");
                }
                break;
        }
        // The transition is stored and the fence saved for every fence found, including transition
        // types that match no case.
        fence.setLastTransition(transitionType);
        FenceStore.getInstance(context).save(fence);
    }


    /**
     * Runs handleEnter for each stored fence that contains the last known location; handleEnter
     * ignores fences in state 1 or 2 that have no pending exit, so repeated calls do not fire
     * enter again. Fences changed here are not saved by this method.
     */
    protected void checkInsideFences() {
        if (!settings.isRangingEnabled())
            return;

        for (Integer id : FenceStore.getInstance(context).getFenceIds()) {

            Fence fence = FenceStore.getInstance(context).getFence(id);
            if (fence != null) {
                if (fence.isInside(context, getLocation())) {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "checkInsideFences: Ranging into fence " + id);
                    handleEnter(id, fence);
                }
            }
        }
    }

    /**
     * Fires the dwell event once per visit. After any pending exit is cancelled, fences in state 2
     * or higher are skipped; the rest notify with transition 2, run dwell tracking and move to
     * state 4, so later dwells skip.
     */
    protected void handleDwell(int fenceId, Fence fence) {
        // If exit currently scheduled, cancel it
        Timer exitTimer = settings.getExitTimer(fenceId);
        if (exitTimer != null) {
            settings.cancelExitTimer(fenceId);
            if (Config.debug) Logger.info(context, "ProximitySDK", "geofence-transition: Canceled exit for fence " + fenceId);
        }

        if (fence.getState() >= 2) {
            if (Config.debug) Logger.info(context, "ProximitySDK", "geofence-transition: Ignoring dwell in fence " + fenceId + " because the state is " + fence.getState());
            return;
        }

        if (Config.debug)
            Logger.info(context, "ProximitySDK", "geofence-transition: Dwelled in fence " + fenceId);

        Event event = fence.getEvent(context, EventType.DWELL_EVENT);
        if (event != null) {
            if (event.isDelayed()) {
                clock.update();
                PendingEvent pendingEvent = new PendingEvent(clock.getTime(), event, null, 2, fence);
                EventQueue.getInstance(context).add(context, pendingEvent);
            } else {
                ProximityNotifier.getInstance(context).notifyFence(2, fence, event);
            }
            clock.update();
            event.setLastTriggered(context, clock.getTime());
            fence.setEvent(EventType.DWELL_EVENT, event);
        }
        ProximityService.getInstance().trackingRunner.runTransition(context, fence, TrackingEvent.swGeoFenceDwell);
        fence.setState(4);

    }

    /**
     * Only rangeable fences in state 1 among the entered ids are checked. A fence dwells once the
     * time reaches its enter time plus dwell seconds times 1000: entered at 100,000 ms with 30
     * dwell seconds, it dwells from 130,000 ms. A bad array entry is logged and the loop goes on.
     */
    protected void checkDwelledFences() {
        if (!settings.isRangingEnabled())
            return;

        createClock().update();

        JSONArray ids = FenceStore.getInstance(context).getEnteredIds();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            try {
                int fenceId = ids.getInt(i);

                Fence f = FenceStore.getInstance(context).getFence(fenceId);
                if (f != null && f.getState() == 1) {
                    if (f.isRangeable()) {
                        if (createClock().getTime() >= f.getEnterTime() + (f.getDwellSeconds() * 1000)) {
                            if (Config.debug) Logger.info(context, "ProximitySDK", "checkInsideFences: Dwelled in fence " + f.getId());
                            handleDwell(f.getId(), f);
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.error(context, "ProximitySDK", "checkInsideFences: failed to get value from enteredList: " + e.getMessage());
            }
        }
    }

    /**
     * Fence id 0 exits with no delay; all others wait the configured exit delay in milliseconds.
     * The exit event is looked up now, when scheduling, and handed to ExitTask.
     */
    protected void scheduleExit(int fenceId, Fence fence) {
        long exitDelay;
        if (fenceId == 0) {
            exitDelay = 0;
        } else {
            exitDelay = settings.getExitDelay();
        }

        if (Config.debug)
            Logger.info(context, "ProximitySDK", "geofence-transition: Exiting fence " + fenceId + " in " + exitDelay + "ms.");

        Event event = fence.getEvent(context, EventType.EXIT_EVENT);

        // Put the timer into the list so we can cancel it
        Timer timer = new Timer();
        // Registering the timer before it runs lets handleEnter, handleDwell and the exit checks
        // see the pending exit and either cancel it or avoid scheduling a second one.
        settings.putExitTimer(fenceId, timer);

        timer.schedule(new ExitTask(context, fence, event), exitDelay);
    }

    /**
     * Ranges out of rangeable entered fences that the last location places outside. The
     * missing-timer check keeps repeated calls from scheduling a second exit for the same fence.
     */
    protected void checkOutsideFences() {
        JSONArray ids = FenceStore.getInstance(context).getEnteredIds();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            try {
                int fenceId = ids.getInt(i);

                Fence f = FenceStore.getInstance(context).getFence(fenceId);
                if (f != null && f.isRangeable()) {
                    if (f.isOutside(context, getLocation()))	{
                        // If an exit has not already been scheduled, do it now.
                        if (settings.getExitTimer(f.getId()) == null)	{
                            if (Config.debug) Logger.info(context, "ProximitySDK", "checkOutsideFences: Ranging out of fence " + f.getId());
                            f.rangeOut();
                            scheduleExit(f.getId(), f);
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.error(context, "ProximitySDK", "checkOutsideFences: failed to get value from enteredList: " + e.getMessage());
            }
        }
    }

    /**
     * Sends an exit tracking transition with the last location for each entered fence, without
     * changing fence state or scheduling exits. A missing service or tracking runner ends the
     * whole loop, not just the current fence.
     */
    protected void closeVisits()
    {
        JSONArray ids = FenceStore.getInstance(context).getEnteredIds();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            try {
                int fenceId = ids.getInt(i);

                Fence f = FenceStore.getInstance(context).getFence(fenceId);
                if (f != null) {
                    if (Config.debug) Logger.info(context, "ProximitySDK", "closeVisits: Closing visit for fence: " + f.getId() + " visit: " + f.getVisit());
                    ProximityService swSvc = ProximityService.getInstance();
                    if (swSvc == null) {
                        Logger.error(context, "ProximitySDK", "closeVisits: proximity service is null");
                        return;
                    }
                    TrackingRunner trackingRunner = swSvc.trackingRunner;
                    if (trackingRunner == null) {
                        Logger.error(context, "ProximitySDK", "closeVisits: swTrackingRunner is null");
                        return;
                    }
                    trackingRunner.runTransition(context, getLocation(), f, TrackingEvent.swGeoFenceExit);
                }

            } catch (JSONException e) {
                Logger.error(context, "ProximitySDK", "closeVisits: failed to get value from enteredList: " + e.getMessage());
            }

        }
    }
    /**
     * A new LocationProvider is built on each call, so every check reads the current last known
     * location, which may be null.
     */
    protected Location getLocation() {
        LocationProvider locationProvider = new LocationProvider(context);
        return locationProvider.getLastLocation();

    }

}
