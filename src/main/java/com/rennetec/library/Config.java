package com.rennetec.library;

import java.util.Map;

/**
 * The library's settings: the identity and server fields are static and set by the host app
 * before the service starts; the intervals and switches belong to the single instance and can be
 * overridden by the merged configuration map (ProximityConfig.loadConfig).
 */
public class Config extends SdkSettings {

    /** Verbose transition logging; also reported to web content as SWInfo.debug. */
    public static boolean debug = false;
    public static String appId = "";
    public static String adId = "";
    /** Host (or base URL) of the proximity server. */
    public static String apiHost = "";
    public static String authUser = "";
    public static String authPassword = "";
    /** Class name of a host service that receives notifications; empty for system notifications. */
    public static String notificationActivity = "";

    protected static Config instance;

    private long fenceUpdateInterval = 3600000L;     // 1 hour
    private long activityInterval = 60000L;          // 1 minute
    private long trackingInterval = 60L;             // seconds (TrackingRunner ticks once a second)
    private int maxTrackingRecords = 50;
    private long wifiScanInterval = 3600000L;        // 1 hour
    private long wifiTimeout = 30000L;               // 30 seconds
    private boolean rangingEnabled = true;
    private long exitDelay = super.getExitDelay();

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * Applies the known keys of a configuration map; unknown keys and unreadable values are
     * ignored.
     */
    public void apply(Map<String, String> map) {
        if (map == null) return;
        fenceUpdateInterval = readLong(map, "fenceUpdateInterval", fenceUpdateInterval);
        activityInterval = readLong(map, "activityInterval", activityInterval);
        trackingInterval = readLong(map, "trackingInterval", trackingInterval);
        maxTrackingRecords = (int) readLong(map, "maxTrackingRecords", maxTrackingRecords);
        wifiScanInterval = readLong(map, "wifiScanInterval", wifiScanInterval);
        wifiTimeout = readLong(map, "wifiTimeout", wifiTimeout);
        exitDelay = readLong(map, "exitDelay", exitDelay);
        if (map.get("rangingEnabled") != null) {
            rangingEnabled = Boolean.parseBoolean(map.get("rangingEnabled"));
        }
    }

    private static long readLong(Map<String, String> map, String key, long fallback) {
        try {
            return map.get(key) != null ? Long.parseLong(map.get(key).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public long getFenceUpdateInterval() {
        return fenceUpdateInterval;
    }

    public long getActivityInterval() {
        return activityInterval;
    }

    public long getTrackingInterval() {
        return trackingInterval;
    }

    public int getMaxTrackingRecords() {
        return maxTrackingRecords;
    }

    public long getWifiScanInterval() {
        return wifiScanInterval;
    }

    public long getWifiTimeout() {
        return wifiTimeout;
    }

    public boolean isRangingEnabled() {
        return rangingEnabled;
    }

    @Override
    public long getExitDelay() {
        return exitDelay;
    }
}
