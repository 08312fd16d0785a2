/*
 * Checks the library's timing and threshold rules: how long an exit waits and what cancels it, the
 * immediate exit of fence 0, one ranged exit per visit, the beacon range bands, the margin and
 * accuracy limits of fence ranging, the doubling retry delay, requeueing of unposted tracking
 * records, and starting the service from ProximityExample. It runs on ProximityTestBase and reuses
 * the fence, event, intent and map helpers of ProximityJobsTest. Positions are built along the
 * meridian from latitude 0, so the distance from a fence at 0,0 equals the metres passed to at().
 */
package com.rennetec.library;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.rennetec.example.ProximityExample;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import standin.proximity.ProximityServerStandIn;

import static com.rennetec.library.ProximityJobsTest.map;
import static com.rennetec.library.ProximityJobsTest.storedFence;
import static com.rennetec.library.ProximityJobsTest.transition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's rules: exit delay, ranging thresholds, retry back-off, and its start-up. */
public class ProximityRulesTest extends ProximityTestBase {

    /**
     * Builds a fresh fix the given number of metres north of 0,0 with the given accuracy.
     */
    private static Location at(double metresNorth, float accuracy) {
        Location location = new Location("test");
        // 111195 metres per degree of latitude turns metres into degrees; for example 500 m gives
        // about 0.0045°.
        location.setLatitude(metresNorth / 111195.0);
        location.setLongitude(0);
        location.setAccuracy(accuracy);
        // The time is now, so the fix is current when the library reads it.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void exitWaitsForTheExitDelayAndAnEnterCancelsIt() throws Exception {
        Config.getInstance().apply(map("rangingEnabled", "false"));
        // With no exitDelay set, the delay defaults to 600000 ms, far longer than the test runs.
        assertEquals(600000L, Config.getInstance().getExitDelay());
        storedFence(app, 9, 1);
        GeofenceTransitionHandler handler = new GeofenceTransitionHandler(app, Config.getInstance());

        // An exit starts a timer for fence 9 and sets state 2 instead of exiting at once.
        handler.handleTransitionIntent(transition(Geofence.GEOFENCE_TRANSITION_EXIT, 9));
        assertNotNull(Config.getInstance().getExitTimer(9));
        assertEquals(2, FenceStore.getInstance(app).getFence(9).getState());

        // An enter while the timer is pending cancels it and restores state 1.
        handler.handleTransitionIntent(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 9));
        assertNull(Config.getInstance().getExitTimer(9));
        assertEquals(1, FenceStore.getInstance(app).getFence(9).getState());
        // Gives any wrongly started work time to report; neither an enter (20) nor an exit (22)
        // may be reported for a visit that never ended.
        Thread.sleep(200);
        assertFalse(reported(20, 9) || reported(22, 9));
    }

    @Test
    public void fenceZeroExitsAtOnce() throws Exception {
        storedFence(app, 0, 1);
        // Fence 0 is expected to reach state 3 within await's window, with its timer cleared, even
        // though the exit delay is still the 600000 ms default.
        new GeofenceTransitionHandler(app, Config.getInstance()).scheduleExit(0, FenceStore.getInstance(app).getFence(0));
        await(new Callable<Boolean>() {
            public Boolean call() { return FenceStore.getInstance(app).getFence(0).getState() == 3 && Config.getInstance().getExitTimer(0) == null; }
        });
    }

    @Test
    public void aRangedExitIsReportedOncePerVisit() throws Exception {
        // A 50 ms exit delay lets the exit complete within the test.
        Config.getInstance().apply(map("exitDelay", "50"));
        Fence fence = Fence.fromJson(new JSONObject("{\"id\":4,\"latitude\":0,\"longitude\":0,\"radius\":100,\"rangeable\":true,\"events\":["
                + ProximityJobsTest.eventJson(43, "exit") + "]}"));
        // The fence starts inside (state 1) and carries one exit event, 43.
        fence.setState(1);
        FenceStore.getInstance(app).save(fence);
        final GeofenceTransitionHandler handler = new GeofenceTransitionHandler(app, Config.getInstance());
        // The next fix arrives while the exit task runs, as it shows the exit.
        ProximityNotifier.instance = new ProximityNotifier(app) {
            @Override
            protected void notifyFence(int transition, Fence f, Event event) {
                // Re-enters the check from inside the exit notification, with the device still
                // outside, so a second exit would be reported if the first were not already
                // counted.
                LocationProvider.setLastLocation(at(510, 10));
                handler.checkOutsideFences();
                super.notifyFence(transition, f, event);
            }
        };
        // 500 m from a 100 m fence with 10 m accuracy is clearly outside.
        LocationProvider.setLastLocation(at(500, 10));

        handler.checkOutsideFences();

        await(new Callable<Boolean>() {
            public Boolean call() { return reported(22, 4); }
        });
        // Leaves time for any duplicate exit to arrive before counting.
        Thread.sleep(300);
        assertEquals(1, reports(22, 4));
    }

    @Test
    public void beaconRangeFollowsNearAndFarThresholds() {
        Beacon beacon = new Beacon(1, "u", 1, 1);
        // -70 is still range 1, -71 to -90 is range 2, and from -91 it is range 3, so each
        // threshold value belongs to the nearer band.
        assertEquals(1, beacon.range(-60));
        assertEquals(1, beacon.range(-70));
        assertEquals(2, beacon.range(-71));
        assertEquals(2, beacon.range(-90));
        assertEquals(3, beacon.range(-91));
    }

    @Test
    public void fenceRangingKeepsAMarginAndIgnoresInaccurateFixes() {
        Fence fence = new Fence(1);
        fence.setRadius(100);
        // With radius 100, 50 m is inside, 105 m is neither inside nor outside, and 120 m is
        // outside, so there is a margin around the edge where the state is left alone.
        assertTrue(fence.isInside(app, at(50, 10)));
        assertFalse(fence.isInside(app, at(105, 10)));
        assertFalse(fence.isOutside(app, at(105, 10)));
        assertTrue(fence.isOutside(app, at(120, 10)));
        // With 500 m accuracy a fix counts as neither inside nor outside, even at the centre or
        // 1000 m away.
        assertFalse(fence.isInside(app, at(0, 500)));
        assertFalse(fence.isOutside(app, at(1000, 500)));
    }

    @Test
    public void rangingEntersOnlyWhenTheLocationIsInside() throws Exception {
        Fence fence = Fence.fromJson(new JSONObject("{\"id\":4,\"latitude\":0,\"longitude\":0,\"radius\":100,\"rangeable\":true,\"events\":[]}"));
        fence.setState(3);
        FenceStore.getInstance(app).save(fence);
        GeofenceTransitionHandler handler = new GeofenceTransitionHandler(app, Config.getInstance());
        // The device is 500 m away while Google Play reports an enter.
        LocationProvider.setLastLocation(at(500, 10));

        handler.handleTransitionIntent(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 4));
        // The enter is not trusted on its own: the fence stays in state 3, but the store now marks
        // a rangeable fence for ranging.
        assertEquals(3, fence.getState());
        assertTrue(FenceStore.getInstance(app).isInsideRangeableFence());

        LocationProvider.setLastLocation(at(20, 10));
        // A fix 20 m from the centre confirms the enter and sets state 1.
        handler.checkInsideFences();
        assertEquals(1, fence.getState());
    }

    @Test
    public void failedLoadsBackOffUntilASuccess() throws Exception {
        ScanScheduleStore schedule = ScanScheduleStore.getInstance(app);
        // Each call returns the next delay, doubling from 10000 ms and capping at 160000.
        long[] expected = {10000, 20000, 40000, 80000, 160000, 160000};
        for (long delay : expected) assertEquals(delay, schedule.nextRetryDelay());
        schedule.resetRetryDelay();

        // Points the library at a port where the fence load fails.
        Config.apiHost = "http://127.0.0.1:1";
        FenceStore.getInstance(app).save(new Fence(3));
        new GeofenceServerRunner(app).run();
        // On failure fence 3 stays and one retry step is used, so the next delay is 20000.
        assertEquals(1, FenceStore.getInstance(app).getFenceIds().size());
        assertEquals(20000, schedule.nextRetryDelay());

        Config.apiHost = ProximityServerStandIn.baseUrl();
        service.googleApiClient = new ConnectedClient();
        // The server holds no fences after the reset, so a successful sync removes fence 3 and
        // resets the delay to 10000.
        new GeofenceServerRunner(app).run();
        assertEquals(0, FenceStore.getInstance(app).getFenceIds().size());
        assertEquals(10000, schedule.nextRetryDelay());
    }

    @Test
    public void unpostedTrackingRecordsAreRequeued() throws Exception {
        // The server rejects the post with this password, so nothing reaches it.
        Config.authPassword = "wrong";
        TrackingRunner runner = new TrackingRunner(app);
        runner.runTransition(app, new Fence(2), TrackingEvent.swGeoFenceDwell);
        runner.flushRecords();
        assertTrue(ProximityServerStandIn.trackingRecords().isEmpty());
        // The record goes back into the queue for a later flush.
        assertEquals(1, TrackingRecordStore.getInstance(app).take(10).length());
    }

    @Test
    public void exampleStartsTheServiceWhichLoadsTheFences() throws Exception {
        serverPost("/v1/fences", ProximityJobsTest.fenceJson(21, 80, ""));
        // start is expected to launch ProximityService with the server and credentials it is
        // given.
        ProximityExample.start(app, ProximityServerStandIn.baseUrl(), ProximityServerStandIn.USER, ProximityServerStandIn.PASSWORD);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProximityService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the intent start sent, so create sees the same extras.
        ServiceController<ProximityService> controller = Robolectric.buildService(ProximityService.class, started).create();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await(new Callable<Boolean>() {
            public Boolean call() { return FenceStore.getInstance(app).getFence(21) != null; }
        });
        // After start-up, ranging is on by default.
        assertTrue(Config.getInstance().isRangingEnabled());
        controller.destroy();
        // Destroying the service clears its static instance.
        assertNull(ProximityService.getInstance());
    }
}
