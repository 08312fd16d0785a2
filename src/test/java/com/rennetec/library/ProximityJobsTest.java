/*
 * Exercises each job of the proximity library under Robolectric, on top of ProximityTestBase,
 * which resets the library's singletons and the server class before every test. Each test seeds
 * data through serverPost or the stores, drives one component directly (a server runner,
 * GeofenceTransitionHandler, BleScanControl, TrackingRunner, FusedLocationManager or
 * SwInfoBuilder), and checks the outcome in FenceStore, the shadowed system services,
 * TrackingRecordStore or the events and records held by ProximityServerStandIn. Work finished on
 * other threads is polled with await. The static JSON, fence, intent and map helpers are shared
 * with ProximityRulesTest, so changing them affects both suites.
 */
package com.rennetec.library;

import android.Manifest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.proximity.ProximityServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the proximity library. */
public class ProximityJobsTest extends ProximityTestBase {

    /**
     * Builds one fence object as JSON at a fixed position with a loitering delay of 1000, pasting
     * events in unchanged, so an empty string gives an empty events array.
     */
    static String fenceJson(int id, double radius, String events) {
        // The radius is a double, so fenceJson(7, 150, "") writes "radius":150.0 and the name
        // "Fence7".
        return "{\"id\":" + id + ",\"name\":\"Fence" + id + "\",\"latitude\":1.30,\"longitude\":103.80,\"radius\":" + radius
                + ",\"loiteringDelay\":1000,\"events\":[" + events + "]}";
    }

    /**
     * Builds one event whose content has type 0 and whose title is "T" plus the id, which is how
     * notifications are later matched to events.
     */
    static String eventJson(int id, String type) {
        // For example, eventJson(51, "enter") gives title "T51" and text "X51".
        return "{\"id\":" + id + ",\"type\":\"" + type + "\",\"priority\":1,\"content\":{\"type\":0,\"title\":\"T" + id + "\",\"text\":\"X" + id + "\"}}";
    }

    /**
     * Saves a fence that carries one enter, one dwell and one exit event, with ids derived from
     * the fence id, and returns the same object.
     */
    static Fence storedFence(Context context, int id, int state) throws Exception {
        // The event ids are id*10+1, id*10+2 and id*10+3, so fence 5 gets enter 51, dwell 52 and
        // exit 53.
        Fence fence = Fence.fromJson(new JSONObject(fenceJson(id, 100,
                eventJson(id * 10 + 1, "enter") + "," + eventJson(id * 10 + 2, "dwell") + "," + eventJson(id * 10 + 3, "exit"))));
        // The state is set before saving, so the store starts out holding it.
        fence.setState(state);
        FenceStore.getInstance(context).save(fence);
        return fence;
    }

    /** Fences loaded from the server, new ones registered with Google Play, stale ones removed. */
    @Test
    public void fencesSyncedFromServerAndRegistered() throws Exception {
        // Fence 7 has radius 150 and fence 8 has radius 0; only 7 is expected to reach Google
        // Play, but both are expected in the store.
        serverPost("/v1/fences", "[" + fenceJson(7, 150, "") + "," + fenceJson(8, 0, "") + "]");
        // Fence 3 is in the store but not on the server, so the sync must drop it.
        FenceStore.getInstance(app).save(new Fence(3));
        ConnectedClient client = new ConnectedClient();
        service.googleApiClient = client;
        final ArrayList<String> added = new ArrayList<>();
        final ArrayList<String> removed = new ArrayList<>();
        // The overrides record the ids and then call super, so the real add and remove still go
        // through the client and its calls are counted.
        GeofenceServerRunner runner = new GeofenceServerRunner(app) {
            @Override protected void addFences(ArrayList<Geofence> geofences) {
                for (Geofence g : geofences) added.add(g.getRequestId());
                super.addFences(geofences);
            }
            @Override protected void removeFences(ArrayList<String> fenceIds) {
                removed.addAll(fenceIds);
                super.removeFences(fenceIds);
            }
        };

        // Runs the sync on the test thread, so every assertion below sees its finished result.
        runner.run();

        assertEquals(Arrays.asList("7"), added);
        assertEquals(Arrays.asList("3"), removed);
        // One execute for the add and one for the remove.
        assertEquals(2, client.calls);
        // The radius-0 fence is kept in the store even though it is never registered.
        assertEquals(Arrays.asList(7, 8), FenceStore.getInstance(app).getFenceIds());
        assertEquals(150f, FenceStore.getInstance(app).getFence(7).getRadius(), 0f);
    }

    /** A fence gone from the server while Google Play was not yet connected is removed once it is. */
    @Test
    public void staleFenceRemovedOnceConnected() throws Exception {
        // The server now holds only fence 7, while the store still holds fence 3.
        serverPost("/v1/fences", fenceJson(7, 150, ""));
        FenceStore.getInstance(app).save(new Fence(3));
        final ArrayList<String> removed = new ArrayList<>();
        GeofenceServerRunner runner = new GeofenceServerRunner(app) {
            @Override protected void removeFences(ArrayList<String> fenceIds) {
                removed.addAll(fenceIds);
                super.removeFences(fenceIds);
            }
        };

        // This first run happens before a connected client is set on the service.
        runner.run();
        service.googleApiClient = new ConnectedClient();
        // The second run has the connected client and has to clear what the first run left behind.
        runner.run();

        // Across both runs, removal of fence 3 is requested exactly once.
        assertEquals(Arrays.asList("3"), removed);
        assertEquals(Arrays.asList(7), FenceStore.getInstance(app).getFenceIds());
    }

    /** Enter, dwell and exit handled: states, events reported, tracking records queued. */
    @Test
    public void transitionsHandledAndReported() throws Exception {
        // Ranging is switched off and the exit delay is cut to 50 ms, so the exit completes inside
        // await's 5-second window.
        Config.getInstance().apply(map("rangingEnabled", "false", "exitDelay", "50"));
        storedFence(app, 5, 3);
        GeofenceTransitionHandler handler = new GeofenceTransitionHandler(app, Config.getInstance());

        // The stored fence starts in state 3; enter moves it to 1 and dwell to 4.
        handler.handleTransitionIntent(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 5));
        assertEquals(1, FenceStore.getInstance(app).getFence(5).getState());
        handler.handleTransitionIntent(transition(Geofence.GEOFENCE_TRANSITION_DWELL, 5));
        assertEquals(4, FenceStore.getInstance(app).getFence(5).getState());
        handler.handleTransitionIntent(transition(Geofence.GEOFENCE_TRANSITION_EXIT, 5));
        // Exit finishes on a timer, so its final state 3 is polled for instead of asserted at
        // once.
        await(new Callable<Boolean>() {
            public Boolean call() { return FenceStore.getInstance(app).getFence(5).getState() == 3; }
        });

        // Codes 20, 21 and 22 are the server reports for enter, dwell and exit of fence 5, and
        // they arrive asynchronously.
        await(new Callable<Boolean>() {
            public Boolean call() { return reported(20, 5) && reported(21, 5) && reported(22, 5); }
        });
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the event id, so enter event 51 shows title "T51".
        assertEquals("T51", shadowOf(notifications).getNotification(51).extras.getString("android.title"));
        // One notification for each of the three events.
        assertEquals(3, shadowOf(notifications).size());
        // Takes up to 10 queued records, which also removes them from the queue.
        JSONArray records = TrackingRecordStore.getInstance(app).take(10);
        assertEquals(3, records.length());
        // Records keep transition order, so the first is the enter.
        assertEquals(TrackingEvent.swGeoFenceEnter.getTrigger(), records.getJSONObject(0).getInt("trigger"));
        // The record key is "g" plus the fence id, so fence 5 gives "g5".
        assertEquals("g5", records.getJSONObject(2).getString("key"));
    }

    /**
     * Beacons come with the sync; a scan after a fence enter finds one coming into range, whose
     * content of type 1 opens ProximityActivity and is reported (10); going out of range after a
     * later sync, its exit is reported (13).
     */
    @Test
    public void beaconContentShownAndEventReported() throws Exception {
        String uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
        serverPost("/v1/fences", fenceJson(5, 100, ""));
        serverPost("/v1/beacons", "{\"id\":12,\"uuid\":\"" + uuid + "\",\"major\":1,\"minor\":2,\"events\":["
                + "{\"id\":44,\"type\":\"enter\",\"content\":{\"type\":1,\"title\":\"Hi\",\"url\":\"http://127.0.0.1/\"}}," + eventJson(45, "exit") + "]}");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // At -60 the signal falls in range 1, the nearest band, as
        // beaconRangeFollowsNearAndFarThresholds shows.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(beaconSignal(uuid, -60));
        // create() runs the service's start-up loads, unlike the base class's get(), so fence 5
        // and beacon 12 arrive from the server here.
        ServiceController<ProximityService> controller = Robolectric.buildService(ProximityService.class).create();
        // Drains work posted to the main looper during create before polling for the fence.
        shadowOf(Looper.getMainLooper()).idle();
        await(new Callable<Boolean>() {
            public Boolean call() { return FenceStore.getInstance(app).getFence(5) != null; }
        });

        // With ranging off, the enter intent is taken as is and sets off the beacon scan, which
        // finds the queued -60 result.
        Config.getInstance().apply(map("rangingEnabled", "false"));
        new GeofenceTransitionHandler(app, Config.getInstance()).handleTransitionIntent(transition(Geofence.GEOFENCE_TRANSITION_ENTER, 5));

        await(new Callable<Boolean>() {
            public Boolean call() { return reported(10, 12); }
        });
        // Enter content of type 1 opens an activity instead of posting a notification.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("proximity-notification", started.getAction());
        ProximityNotification shown = (ProximityNotification) started.getSerializableExtra("proximityNotification");
        assertEquals("Hi", shown.getTitle());
        // The shown notification carries the beacon that caused it.
        assertEquals(12, ((Beacon) shown.getTransitionObject()).getId());
        // A second sync runs before the weak signal, as the exit case needs.
        new GeofenceServerRunner(app).run();
        // Feeds the first registered scan callback a reading of -95, which is range 3, so the
        // beacon counts as gone and its exit (13) is reported.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, beaconSignal(uuid, -95));
        await(new Callable<Boolean>() {
            public Boolean call() { return reported(13, 12); }
        });
        // Destroying the service stops its scanning and loads before the next test.
        controller.destroy();
    }

    /** An iBeacon advertisement of the given uuid, major 1, minor 2. */
    private static ScanResult beaconSignal(String uuid, int rssi) {
        // The uuid is written as its two 64-bit halves in big-endian order, so its first byte
        // leads the uuid part of the record.
        UUID id = UUID.fromString(uuid);
        // After the uuid come major 1 and minor 2 as two-byte values and one last byte.
        ByteBuffer ad = ByteBuffer.allocate(27).put((byte) 26).put((byte) 0xff).put((byte) 0x4c).put((byte) 0)
                .put((byte) 0x02).put((byte) 0x15).putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits())
                .putShort((short) 1).putShort((short) 2).put((byte) -59);
        // The result has no device and timestamp 0; only the parsed record and the rssi matter to
        // the library.
        return new ScanResult(null, ScanRecord.parseFromBytes(ad.array()), rssi, 0);
    }

    /** A beacon scan is scheduled for the stored uuids with an iBeacon manufacturer filter. */
    @Test
    public void beaconScanScheduledWithFilters() throws Exception {
        // Released by the first Runnable given to BleScanControl, which the assertion below
        // expects to run once a scan starts.
        final CountDownLatch scanned = new CountDownLatch(1);
        BleScanControl control = new BleScanControl(app, new Runnable() {
            public void run() { scanned.countDown(); }
        }, new Runnable() {
            public void run() { }
        });
        String uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
        // The uuids must be set and the scan enabled before scheduling, or there is nothing to
        // scan for.
        control.setUuids(new ArrayList<>(Arrays.asList(uuid)));
        control.enableScan();

        // A delay of 0 asks for the scan to start at once, but it may still run on another thread,
        // so the latch is awaited for up to 5 seconds.
        control.scheduleScanStart(0);

        assertTrue(scanned.await(5, TimeUnit.SECONDS));
        // A second BleScanControl built with null callbacks sees the same uuid, so the uuid set is
        // shared between instances rather than held by each one.
        ArrayList<ScanFilter> filters = new BleScanControl(app, null, null).buildScanFilters();
        assertEquals(1, filters.size());
        // The test expects manufacturer id 76 and manufacturer data that starts with 0x02, 0x15
        // and then the uuid bytes.
        assertEquals(76, filters.get(0).getManufacturerId());
        byte[] data = filters.get(0).getManufacturerData();
        assertEquals(0x02, data[0]);
        assertEquals(0x15, data[1]);
        // 0xf7 is the first byte of the uuid under test.
        assertEquals((byte) 0xf7, data[2]);
        assertTrue(filters.get(0).matches(beaconSignal(uuid, -60)));
        // A uuid that differs only in its first byte must not match, so the filter covers the uuid
        // bytes and not just the prefix.
        assertFalse(filters.get(0).matches(beaconSignal("e7826da6-4fa2-4e98-8024-bc5b71e0893e", -60)));
        // The uuid comparison ignores case.
        assertTrue(control.matchesBeacon(new Beacon(1, uuid.toUpperCase(), 1, 1)));
    }

    /** Wi-Fi networks loaded from the server, keeping the state measured on the device. */
    @Test
    public void wifiNetworksSynced() throws Exception {
        // The server returns networks 1 and 2; only network 1 exists on the device.
        serverPost("/v1/wifi", "[{\"id\":1,\"ssid\":\"HomeNet\"},{\"id\":2,\"ssid\":\"Cafe\"}]");
        // State 2 and rssi -40 stand for values measured on the device, which the sync must not
        // overwrite.
        WifiNetwork known = new WifiNetwork(1, "HomeNet");
        known.setState(2);
        known.setRssi(-40);
        WifiNetworkList.getInstance(app).setItems(new ArrayList<>(Arrays.asList(known)));

        // The sync runs on the test thread.
        new WifiServerRunner(app).run();

        WifiNetworkList list = WifiNetworkList.getInstance(app);
        assertEquals(2, list.size());
        // The merged entry keeps the device's state and rssi for HomeNet.
        assertEquals(2, list.findBySsid("HomeNet").getState());
        assertEquals(-40, list.findBySsid("HomeNet").getRssi());
        // A network new from the server starts in state 0.
        assertEquals(0, list.findById(2).getState());
        long next = ScanScheduleStore.getInstance(app).getNextUpdate();
        // The next update value must exceed the Wi-Fi scan interval less 5000 ms, so the next scan
        // is scheduled a full interval out and not at once.
        assertTrue(next > Config.getInstance().getWifiScanInterval() - 5000);
    }

    /** Queued tracking records are posted to the server and leave the queue. */
    @Test
    public void trackingRecordsPosted() throws Exception {
        // Fence 6 in state 1 with its three standard events.
        Fence fence = storedFence(app, 6, 1);
        TrackingRunner runner = new TrackingRunner(app);
        // Each transition queues one tracking record; nothing is sent yet.
        runner.runTransition(app, fence, TrackingEvent.swGeoFenceEnter);
        runner.runTransition(app, fence, TrackingEvent.swGeoFenceExit);

        // Posts the queued records to the server and removes them from the queue once posted.
        runner.flushRecords();

        assertEquals(2, ProximityServerStandIn.trackingRecords().size());
        assertEquals("g6", ProximityServerStandIn.trackingRecords().get(0).get("key").getAsString());
        // The second record is the exit, whose trigger is 3.
        assertEquals(3, ProximityServerStandIn.trackingRecords().get(1).get("trigger").getAsInt());
        // Nothing is left in the queue after a successful post.
        assertEquals(0, TrackingRecordStore.getInstance(app).take(10).length());
    }

    /** One fused location subscription per request, only with the location permission. */
    @Test
    public void fusedLocationUpdatesRequested() {
        // FusedLocationManager keeps the client statically, so it is reset to null at the end to
        // keep it out of other tests.
        ConnectedClient client = new ConnectedClient();
        FusedLocationManager.setApiClient(client);
        LocationCallback callback = new LocationCallback() {
            public void onLocationUpdate(Location location) { }
        };
        LocationRequest request = LocationRequest.create();

        // Without the location permission the request returns without touching the client.
        FusedLocationManager.requestUpdates(app, request, callback);
        assertEquals(0, client.calls);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A repeat request with the same callback is not sent again, so only one call is counted.
        FusedLocationManager.requestUpdates(app, request, callback);
        FusedLocationManager.requestUpdates(app, request, callback);
        assertEquals(1, client.calls);
        FusedLocationManager.removeUpdates(app, callback);
        // Removing the updates is a second call to the client.
        assertEquals(2, client.calls);
        FusedLocationManager.setApiClient(null);
    }

    /** Registry, persisted and server config merged; the server's action map kept. */
    @Test
    public void configMergedAndActionMapKept() throws Exception {
        // The registry entry is keyed by the package name plus ".ProximityConfiguration" and sets
        // trackingInterval 10 and wifiTimeout 5000.
        ConfigRegistry.getInstance().register(app.getPackageName() + ".ProximityConfiguration",
                map("trackingInterval", "10", "wifiTimeout", "5000"));
        // The persisted config gives exitDelay 1000 and a wifiTimeout of 7000 that is expected to
        // lose to the registry's 5000.
        ProximityConfig.saveConfig(app, map("exitDelay", "1000", "wifiTimeout", "7000"));
        // The server sends trackingInterval twice: 30 for the configured app id and 99 for another
        // app, which must be ignored; it also sends one url action for "enter".
        serverPost("/v1/config", "{\"config\":[{\"key\":\"trackingInterval\",\"value\":\"30\",\"app_id\":\"com.teltalin.gtdollar\",\"platform\":\"Android\"},"
                + "{\"key\":\"trackingInterval\",\"value\":\"99\",\"app_id\":\"other.app\"}],"
                + "\"actions\":{\"\":[{\"name\":\"enter\",\"actions\":[{\"type\":\"url\",\"params\":{\"url\":\"x\"}}]}]}}");

        // Loading fences also fetches and keeps the server config and action map, which loadConfig
        // and ServerActionMap then read.
        assertNotNull(new FenceLoader(app).loadFences());
        HashMap<String, String> merged = ProximityConfig.loadConfig(app);
        Config.getInstance().apply(merged);

        // The server's value for this app (30) wins over the registry's 10.
        assertEquals("30", merged.get("trackingInterval"));
        // The registry's 5000 wins over the persisted 7000.
        assertEquals("5000", merged.get("wifiTimeout"));
        // The persisted exitDelay of 1000 reaches Config once the merged map is applied.
        assertEquals(1000L, Config.getInstance().getExitDelay());
        // Dropping the singleton makes getInstance reload the action map from what the fence load
        // kept.
        ServerActionMap.instance = null;
        ArrayList<ServerAction> actions = ServerActionMap.getInstance(app).getActionListForEvent(app, "enter");
        assertEquals(1, actions.size());
        assertEquals("url", actions.get(0).getType());
        // After clearing, only the persisted keys are gone from the merged result, so exitDelay is
        // no longer present.
        ProximityConfig.clearPersistedConfig(app);
        assertNull(ProximityConfig.loadConfig(app).get("exitDelay"));
    }

    /** The SWInfo script carries the credentials, device state, location and proximities. */
    @Test
    public void swInfoBuiltFromDeviceState() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is Wi-Fi, so wifiConnected is true and wwanConnected false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The battery level is scaled to a percentage: 40 of a scale of 80 gives 50.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 80).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(1.25);
        fix.setLongitude(103.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Fence 5 in state 1 is the only proximity, so the script lists it under "g".
        storedFence(app, 5, 1);

        String script = new SwInfoBuilder(app).toJavaScript();

        // basicAuth is the Base64 of user and password joined by a colon, with no line breaks.
        String auth = Base64.encodeToString((ProximityServerStandIn.USER + ":" + ProximityServerStandIn.PASSWORD).getBytes(), Base64.NO_WRAP);
        assertTrue(script, script.startsWith("var SWInfo = {\"basicAuth\": \"" + auth + "\","));
        assertTrue(script, script.contains("\"apiHost\": \"" + ProximityServerStandIn.baseUrl() + "\","));
        // The device flags are written in this exact order and format, so the test matches them as
        // one string.
        assertTrue(script, script.contains("\"btEnabled\": true,\"wifiConnected\": true,\"wwanConnected\": false,\"gpsEnabled\": true,"
                + "\"charging\": true,\"batteryLevel\": 50,"));
        assertTrue(script, script.contains("\"location\": {\"latitude\": 1.25, \"longitude\": 103.5}"));
        // The script ends with the proximities entry and a trailing comma before the closing
        // brace.
        assertTrue(script, script.endsWith("\"proximities\": {\"g\":[5]},}"));
        // No beacon is stored, so no "b" entry is written.
        assertFalse(script.contains("\"b\":"));
    }

    /**
     * Builds the intent the transition handler reads: the transition type as an int and the fence
     * id as a string.
     */
    static Intent transition(int type, int id) {
        return new Intent("geofence-transition").putExtra("transition", type).putExtra("id", String.valueOf(id));
    }

    /**
     * Turns key, value, key, value arguments into a map, with a later pair overwriting an earlier
     * one for the same key.
     */
    static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        // An odd number of arguments makes pairs[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }
}
