/*
 * Runs as a sticky service that cannot be bound and keeps a static reference to itself while
 * alive. onCreate applies the stored config, starts the tracking thread, enables beacon scan
 * control, connects the Google Play client, and posts the fence and Wi-Fi server tasks to the
 * shared main-thread handler. Fused location updates feed locationUpdateRunnable, which checks
 * fence transitions and keeps itself scheduled only while FenceStore reports being inside a
 * rangeable fence. Beacon scans run in fixed windows, and each result passes through onBeaconSeen
 * on its way to the notifier. onDestroy then takes all of this down in turn.
 */
package com.rennetec.library;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The library's service: connects to Google Play services, keeps the fence and Wi-Fi loads
 * scheduled on its handler, runs the tracking thread, ranges fences with fused location updates
 * while a rangeable fence is entered, and scans for beacons after a fence is entered.
 */
public class ProximityService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /** How long one beacon scan runs. */
    private static final long BLE_SCAN_MILLIS = 10000L;

    /**
     * Bound to the main looper, so the ranging passes, Wi-Fi scans and server tasks posted here
     * run one at a time on the main thread. Being static, it outlives any single service instance.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    @SuppressLint("StaticFieldLeak")
    protected static ProximityService instance;

    public GoogleApiClient googleApiClient;
    public TrackingRunner trackingRunner;
    public ActivityMonitor activityMonitor = new ActivityMonitor();
    public WifiScanner scanner = new WifiScanner();

    private GeofenceTransitionHandler transitionHandler;
    private GeofenceServerRunner fenceRunner;
    private WifiServerRunner wifiRunner;
    private BleScanControl bleScanControl;
    private Thread trackingThread;
    /**
     * Set true only when updates were requested while the client was connected. It keeps start and
     * stop from registering or removing updates twice.
     */
    private boolean locationUpdatesOn;

    /** The interval of the ranging passes and of the fused location requests while ranging. */
    public class ActivityMonitor {
        /**
         * Read at construction, before onCreate applies the stored config. That is why onCreate
         * sets it again.
         */
        private long interval = Config.getInstance().getActivityInterval();

        public void setActivityInterval(long interval) {
            boolean changed = interval != this.interval;
            this.interval = interval;
            // A new interval restarts only updates that are already on, because a running request
            // keeps the interval it was made with. Setting the same value does nothing.
            if (changed && locationUpdatesOn) {
                stopLocationUpdates();
                startLocationUpdates();
            }
        }

        public long getActivityInterval() {
            return interval;
        }
    }

    /**
     * Every interval (Config wifiTimeout) compares the device's Wi-Fi scan results and connection
     * with the networks from the server; a network coming into range (state 1, 2 when connected)
     * shows its enter event, one no longer seen (state 3) its exit event.
     */
    public class WifiScanner implements Runnable {
        /**
         * Read at construction, before onCreate applies the stored config.
         */
        private long interval = Config.getInstance().getWifiTimeout();

        public void setInterval(long interval) {
            this.interval = interval;
            // Removing first leaves a single pending scan however often the interval is set. The
            // next scan comes one full new interval from now.
            handler.removeCallbacks(this);
            handler.postDelayed(this, interval);
        }

        @Override
        public void run() {
            // Drops any pending copy, so calling run directly cannot leave two scans scheduled.
            handler.removeCallbacks(this);
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (manager != null) {
                try {
                    scan(manager);
                } catch (SecurityException e) {
                    Logger.warn(ProximityService.this, "ProximitySDK", "WifiScanner: " + e.getMessage());
                }
            }
            // Reschedules even after a SecurityException or a missing manager, so scanning retries
            // at every interval.
            handler.postDelayed(this, interval);
        }

        private void scan(WifiManager manager) {
            WifiInfo info = manager.getConnectionInfo();
            // getSSID can wrap the name in quotes, and stripping them lets it match the plain
            // server names. No connection info gives an empty string.
            String connected = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
            List<android.net.wifi.ScanResult> results = manager.getScanResults();
            WifiNetworkList list = WifiNetworkList.getInstance(ProximityService.this);
            // A copy of the items is walked, so the loop is unaffected by what updateNetwork does
            // to the list.
            for (WifiNetwork network : new ArrayList<>(list.getItems())) {
                android.net.wifi.ScanResult seen = null;
                for (int i = 0; results != null && i < results.size(); i++) {
                    // If several results share the SSID, the last one in the list is used.
                    if (network.getSsid().equals(results.get(i).SSID)) seen = results.get(i);
                }
                boolean isConnected = network.getSsid().equals(connected);
                int before = network.getState();
                if (seen != null) {
                    network.setRssi(seen.level);
                    network.setLevel(WifiManager.calculateSignalLevel(seen.level, 5));
                    network.setFrequency(seen.frequency);
                }
                network.setConnected(isConnected);
                // Connected beats merely seen: connected gives 2 and seen gives 1. Otherwise a
                // network never in range stays 0 and any other becomes 3. For example, 2 and then
                // gone gives 3, and 3 while still gone stays 3.
                network.setState(seen != null || isConnected ? (isConnected ? 2 : 1) : (before == 0 ? 0 : 3));
                boolean wasIn = before == 1 || before == 2;
                boolean isIn = network.getState() == 1 || network.getState() == 2;
                // Events fire only when crossing between in (1 or 2) and out. Going from 1 to 2 on
                // connecting fires nothing.
                if (wasIn != isIn) {
                    Event event = network.getEvent(ProximityService.this, isIn ? EventType.ENTER_EVENT : EventType.EXIT_EVENT);
                    if (event != null) {
                        // Transition 1 means entering and 3 means leaving. The event's trigger
                        // time is recorded only when an event exists.
                        ProximityNotifier.getInstance(ProximityService.this).notifyWifiNetwork(isIn ? 1 : 3, network, event);
                        event.setLastTriggered(ProximityService.this, System.currentTimeMillis());
                    }
                }
                list.updateNetwork(network);
            }
            list.setSsid(connected);
            list.setBssid(info == null ? "" : info.getBSSID());
        }
    }

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationUpdate(Location location) {
            // Stores the fix where LocationProvider.getLastLocation finds it, then runs the pass
            // on the main-thread handler rather than on the callback's thread.
            LocationProvider.setLastLocation(location);
            handler.post(locationUpdateRunnable);
        }
    };

    /** One ranging pass; repeats while a rangeable fence is entered, else stops the updates. */
    public Runnable locationUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Both location updates and the timer post this runnable. Removing pending copies
            // leaves at most one pass scheduled.
            handler.removeCallbacks(this);
            transitionHandler.checkInsideFences();
            transitionHandler.checkDwelledFences();
            transitionHandler.checkOutsideFences();
            // While inside, passes also run on the timer between updates. Once outside every
            // rangeable fence, the fused updates stop and no further pass is scheduled.
            if (FenceStore.getInstance(ProximityService.this).isInsideRangeableFence()) {
                handler.postDelayed(this, activityMonitor.getActivityInterval());
            } else {
                stopLocationUpdates();
            }
        }
    };

    public static ProximityService getInstance() {
        return instance;
    }

    public static ProximityService getService() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The stored config must be applied before anything below reads Config.
        Config.getInstance().apply(ProximityConfig.loadConfig(this));
        // Picks up the interval from the applied config. Updates are not on yet, so nothing
        // restarts.
        activityMonitor.setActivityInterval(Config.getInstance().getActivityInterval());
        transitionHandler = new GeofenceTransitionHandler(this, Config.getInstance());

        trackingRunner = new TrackingRunner(this);
        trackingThread = new Thread(trackingRunner, "ProximityTracking");
        // Tracking runs on its own thread, apart from the main-thread handler.
        trackingThread.start();

        bleScanControl = new BleScanControl(this, bleScanStart, bleScanStop);
        bleScanControl.enableScan();

        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // FusedLocationManager gets the client before connect is called, so later requests go
        // through it.
        FusedLocationManager.setApiClient(googleApiClient);
        googleApiClient.connect();

        fenceRunner = new GeofenceServerRunner(this);
        wifiRunner = new WifiServerRunner(this);
        handler.post(fenceRunner.updateTask);
        handler.post(wifiRunner.scheduledTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: the system recreates the service after killing it. The intent itself is not
        // used.
        return START_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Now the fences can be registered with Google Play: load them again at once.
        handler.removeCallbacks(fenceRunner.updateTask);
        handler.post(fenceRunner.updateTask);
        // Any request made before the connection did not register, so ranging resumes here if a
        // rangeable fence is still entered.
        if (FenceStore.getInstance(this).isInsideRangeableFence()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (Config.debugEnabled) Logger.info(this, "ProximitySDK", "ProximityService: Google Play connection suspended " + cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        if (Config.debugEnabled) Logger.warn(this, "ProximitySDK", "ProximityService: Google Play connection failed " + result.getErrorCode());
    }

    public void startLocationUpdates() {
        Config cfg = Config.getInstance();
        // The request is built on each call but sent only when updates are off. A change of
        // interval therefore needs stopLocationUpdates first, as ActivityMonitor does.
        LocationRequest request = LocationRequest.create()
                .setPriority(cfg.getActivePriority())
                .setInterval(activityMonitor.getActivityInterval())
                .setFastestInterval(cfg.getActiveFastestInterval());
        if (!locationUpdatesOn) {
            FusedLocationManager.requestUpdates(this, request, locationCallback);
            // Only a connected client registers the request; onConnected asks again otherwise.
            locationUpdatesOn = googleApiClient != null && googleApiClient.isConnected();
        }
    }

    private void stopLocationUpdates() {
        if (locationUpdatesOn) {
            FusedLocationManager.removeUpdates(this, locationCallback);
            locationUpdatesOn = false;
        }
    }

    /** A fence was entered: look for the beacons configured for scanning. */
    public void onFenceEntered() {
        // Starts a scan window with no delay, and only when the control exists and BleScanControl
        // reports scanning as active.
        if (bleScanControl != null && BleScanControl.isActive()) {
            bleScanControl.scheduleScanStart(0);
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            byte[] data = record == null ? null : record.getManufacturerSpecificData(76);
            // Accepts only manufacturer data of at least 22 bytes that starts with 0x02 0x15.
            // Bytes 2 to 21 hold the UUID, major and minor.
            if (data == null || data.length < 22 || data[0] != 0x02 || data[1] != 0x15) return;
            // Two longs from offset 2 form the UUID, then two big-endian shorts follow. Masking
            // with 0xffff makes them unsigned, so bytes 0xFF 0xFE give 65534 instead of -2.
            ByteBuffer buffer = ByteBuffer.wrap(data, 2, 20);
            String uuid = new UUID(buffer.getLong(), buffer.getLong()).toString();
            int major = buffer.getShort() & 0xffff;
            int minor = buffer.getShort() & 0xffff;
            onBeaconSeen(uuid, major, minor, result.getRssi());
        }
    };

    private BluetoothLeScanner leScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No adapter, or Bluetooth switched off, gives null, and both scan runnables then skip the
        // scanner call.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private final Runnable bleScanStart = new Runnable() {
        @Override
        public void run() {
            try {
                BluetoothLeScanner scanner = leScanner();
                if (scanner != null) {
                    scanner.startScan(bleScanControl.buildScanFilters(), new ScanSettings.Builder().build(), scanCallback);
                }
            } catch (SecurityException e) {
                Logger.warn(ProximityService.this, "ProximitySDK", "ProximityService: can't scan for beacons " + e.getMessage());
            }
            // The stop is scheduled BLE_SCAN_MILLIS ahead even when no scan was started.
            bleScanControl.scheduleScanStop(BLE_SCAN_MILLIS);
        }
    };

    private final Runnable bleScanStop = new Runnable() {
        @Override
        public void run() {
            try {
                BluetoothLeScanner scanner = leScanner();
                // stopScan needs the same callback object that startScan was given, which is why
                // scanCallback is a single field.
                if (scanner != null) scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                Logger.warn(ProximityService.this, "ProximitySDK", "ProximityService: can't stop the beacon scan " + e.getMessage());
            }
        }
    };

    /**
     * A beacon signal: ranges the beacon and shows its enter event when it comes into range, its
     * exit event when it goes out of range.
     */
    void onBeaconSeen(String uuid, int major, int minor, int rssi) {
        BeaconList list = BeaconList.getInstance(this);
        Beacon beacon = list.findBeacon(uuid, major, minor);
        // A beacon not in the list is built with id 0, so it can still be checked against the scan
        // configuration.
        if (beacon == null) beacon = new Beacon(0, uuid, major, minor);
        // Signals that BleScanControl does not accept are dropped before ranging or storing.
        if (!bleScanControl.matchesBeacon(beacon)) return;
        int before = beacon.getType();
        int now = beacon.range(rssi);
        list.addOrUpdate(beacon);
        // The type before ranging is compared with the value range returns, and 1 and 2 both count
        // as in range.
        boolean wasIn = before == 1 || before == 2;
        boolean isIn = now == 1 || now == 2;
        if (wasIn != isIn) {
            Event event = beacon.getEvent(this, isIn ? EventType.ENTER_EVENT : EventType.EXIT_EVENT);
            if (event != null) {
                // Unlike the Wi-Fi path, the notifier receives the beacon's new ranged value
                // rather than a fixed 1 or 3.
                ProximityNotifier.getInstance(this).notifyBeacon(now, beacon, event);
                event.setLastTriggered(this, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The handler is static and outlives this instance, so every task posted from here is
        // removed first. Updates, the tracking thread, beacon scanning and the client follow, and
        // the static instance is cleared last.
        handler.removeCallbacks(fenceRunner.updateTask);
        handler.removeCallbacks(wifiRunner.scheduledTask);
        handler.removeCallbacks(locationUpdateRunnable);
        handler.removeCallbacks(scanner);
        stopLocationUpdates();
        // interrupt only requests the stop; the thread ends when TrackingRunner reacts to it.
        trackingThread.interrupt();
        bleScanControl.disableScan();
        googleApiClient.disconnect();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }
}
