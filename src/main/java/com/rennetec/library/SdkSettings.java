/*
 * Holds the SDK's settings: mostly static fields with built-in defaults, read through getters and
 * changed through a few setters, plus some per-instance state. Because the setters such as
 * setApiKey write static fields through `this`, a change made through one instance is seen by
 * every instance, while balancedInterval, serverTags, exitTimers and timerStore belong to each
 * object separately. Strings persist through a new ObjectStore on each call, and longs through a
 * TimerStore created lazily on first use. The class also picks the best event from a list and
 * keeps one exit timer per fence id, guarded by a lock shared by all instances.
 */
package com.rennetec.library;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SdkSettings {

    public static boolean debugEnabled = false;
    public static long logLevel = 1L;
    public static boolean autoStart = false;
    public static String apiKey = "";
    public static String apiSecret = "";
    public static String accountId = "";
    public static String clientName = "";
    public static boolean testMode = false;
    public static boolean silentMode = false;
    public static String userAgent = "";
    public static String sessionId;
    public static String deviceId = "";
    public static boolean verboseLogging = false;
    public static String serverHost = "";
    public static String primaryUrl = "";
    public static String secondaryUrl = "";
    public static String tokenPrefix = "";
    public static String serverUrl = "";
    public static String notificationTitle = "";
    public static String notificationText = "";
    public static String notificationIcon = "ic_notification";
    public static String channelId = "";
    public static boolean repeatEnabled = true;
    private static long initialDelay;

    /**
     * Other values here follow the same arithmetic, e.g. 86400000 ms / 1000 / 60 / 60 gives 24.
     */
    private static long dayMillis = 86400000L; // 24 hours

    private static long exitTimeoutMillis = 600000L; //  600 seconds, 10 minutes
    private static long shortTimeoutMillis = 600000L; // 600 seconds, 10 minutes
    private static long defaultTimeoutMillis = 7200000L;  // 7200 seconds, 2 hours

    private static long idleTimeoutMillis = 7200000L;
    private static long sessionTimeoutMillis = 7200000L;
    private static long windowMillis = 7200000L;

    private static long sensorTimeoutMillis = 15000L;
    private static long quickTimeoutMillis = 3000L;
    private static long retryCount = 4L;

    private static long noValueMarker = -1L;
    private static long dwellSeconds = 60L;
    private static long minVisits = 1L;
    private static boolean autoRefresh = true;
    private static long maxCacheSize = 50L;

    /**
     * Worked values: minuteMillis is 60 * 1000 = 60000 ms and minutesPerDay is 24 * 60 = 1440, so
     * minuteMillis * minutesPerDay equals dayMillis.
     */
    private static long minuteMillis = 60L * 1000L;
    private static long minutesPerDay = 24L * 60L;
    private static long maxEventCount = 10L;

    private long balancedInterval = 30000L;
    private long fastestInterval = 1000L;
    /**
     * Held as a name rather than a LocationRequest constant; getActivePriority maps it to the
     * constant when it is read.
     */
    private String activePriorityName = "PRIORITY_BALANCED_POWER_ACCURACY";
    private long activeInterval = 60000L;
    private long activeFastestInterval = 1000L;
    private String passivePriorityName = "PRIORITY_NO_POWER";
    private boolean passiveEnabled = false;
    /**
     * 10080 minutes is 7 * 24 * 60, that is seven days.
     */
    private long fenceExpiryMinutes = 10080L;
    private long retryDelay = 10L;

    private static long maxRetries = 4L;
    private static long maxFenceRetries = 4L;
    private static long maxFences = 50L;
    private static double radiusFactor = 0.1;
    private static double maxRadius = 100.0;
    private static long retentionMillis = 86400000L;
    private static long minSamples = 1L;
    private static long maxSamples = 1L;
    private static long fixTimeoutSeconds = 60L;
    private static double accuracyThreshold = 100.0;
    private static boolean uploadEnabled = true;
    private static double speedThreshold = 70.0;

    private static long farThreshold = -90L;
    private static long nearThreshold = -70L;

    private static long lastRunTime;

    /**
     * Shared by every instance because it is static; nothing in this class synchronizes on it.
     */
    protected static final Object lock = new Object();
    /**
     * Guards exitTimers in the timer methods below; being static, it serializes those methods
     * across all instances, not just within one.
     */
    private static final Object timerLock = new Object();

    private TimerStore timerStore;

    /**
     * Returns "0" when the read throws, so callers get "0" for any failure rather than an
     * exception; the failure is logged only when Config.debugEnabled is set.
     */
    public String readString(Context context, String key) {
        String store = "0";
        try {
            ObjectStore storage = new ObjectStore(context);
            store = (String) storage.read(key);

        } catch (Exception e) {
            if (Config.debugEnabled) {
                Log.i("ProximitySDK", "readString failed. " + key + " " + e.getMessage());
            }
        }
        return store;
    }

    /**
     * Write failures are swallowed and logged only in debug mode, so a caller cannot tell whether
     * the value was stored.
     */
    public void writeString(Context context, String key, String string) {
        try {
            ObjectStore storage = new ObjectStore(context);
            storage.write(key, string);

        } catch (Exception e) {
            if (Config.debugEnabled) {
                Log.i("ProximitySDK", "writeString failed. " + key + " " + e.getMessage());
            }
        }
    }

    public void setDebugEnabled(Boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public long getDayMillis() {
        return dayMillis;
    }

    public long getShortTimeoutMillis() {
        return shortTimeoutMillis;
    }

    public long getDefaultTimeoutMillis() {
        return defaultTimeoutMillis;
    }

    public long getExitDelay() {
        return exitTimeoutMillis;
    }

    public long getSensorTimeoutMillis() {
        return sensorTimeoutMillis;
    }

    public long getQuickTimeoutMillis() {
        return quickTimeoutMillis;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public long getSessionTimeoutMillis() {
        return sessionTimeoutMillis;
    }

    public long getIdleTimeoutMillis() {
        return idleTimeoutMillis;
    }

    public long getWindowMillis() {
        return windowMillis;
    }

    public long getNoValueMarker() {
        return noValueMarker;
    }

    public long getDwellSeconds() {
        return dwellSeconds;
    }

    public long getMinVisits() {
        return minVisits;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public long getMinuteMillis() {
        return minuteMillis;
    }

    public long getMinutesPerDay() {
        return minutesPerDay;
    }

    public long getMaxEventCount() {
        return maxEventCount;
    }

    public void setLogLevel(Long logLevel) {
        this.logLevel = logLevel;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getRetentionMillis() {
        return retentionMillis;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static long getInitialDelay() {
        return initialDelay;
    }

    public static boolean isRepeatEnabled() {
        return repeatEnabled;
    }

    public String getReleaseName() {
        return "REL_17194";
    }

    public long getNearThreshold() {
        return nearThreshold;
    }

    public long getFarThreshold() {
        return farThreshold;
    }

    /**
     * Picks the event with the highest priority, ties broken by timestamp. Trace: A(priority 2,
     * time 500) is taken first, then B(2, 300) replaces it as both times are positive and 300 is
     * earlier, then C(2, 0) replaces B, because at equal priority an event without a positive time
     * wins over a best that has one. An empty list, or a list whose priorities are all negative,
     * returns null, since no priority exceeds the starting -1.
     */
    public Event selectEvent(Context context, List<Event> eventList) {
        Event bestEvent = null;
        int highestPriority = -1;
        long earliestTime = -1L;

        for (Event event : eventList) {
            int priority = event.getPriority(context);
            if (priority > highestPriority) {
                highestPriority = priority;
                bestEvent = event;
                earliestTime = event.getTimestamp(context);
            } else if (priority == highestPriority && priority >= 0) {
                long otherTime = event.getTimestamp(context);
                boolean otherHasTime = otherTime > 0L;
                boolean bestHasTime = earliestTime > 0L;
                // When neither event has a positive time, or only the new one does, neither branch
                // runs and the current best is kept.
                if (otherHasTime && bestHasTime) {
                    if (otherTime < earliestTime) {
                        highestPriority = priority;
                        bestEvent = event;
                        earliestTime = otherTime;
                    }
                } else if (bestHasTime) {
                    highestPriority = priority;
                    bestEvent = event;
                    earliestTime = otherTime;
                }
            }
        }

        return bestEvent;
    }

    public long getLastRunTime() {
        return lastRunTime;
    }

    public long getMaxRetries() {
        return maxRetries;
    }

    public long getMaxFenceRetries() {
        return maxFenceRetries;
    }

    public long getMaxFences() {
        return maxFences;
    }

    public double getRadiusFactor() {
        return radiusFactor;
    }

    public double getMaxRadius() {
        return maxRadius;
    }

    public long getMinSamples() {
        return minSamples;
    }

    public long getMaxSamples() {
        return maxSamples;
    }

    public long getFixTimeoutSeconds() {
        return fixTimeoutSeconds;
    }

    public double getAccuracyThreshold() {
        return accuracyThreshold;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * The stored double is narrowed to float for callers.
     */
    public float getSpeedThreshold() {
        return (float) speedThreshold;
    }

    public long getBalancedInterval() {
        return balancedInterval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    /**
     * Maps the configured name to a LocationRequest constant; any name not listed, including a
     * misspelling, falls back to balanced power accuracy.
     */
    public int getActivePriority() {
        switch (activePriorityName) {
            case "PRIORITY_HIGH_ACCURACY":
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
            case "PRIORITY_NO_POWER":
                return LocationRequest.PRIORITY_NO_POWER;
            case "PRIORITY_LOW_POWER":
                return LocationRequest.PRIORITY_LOW_POWER;
            case "PRIORITY_BALANCED_POWER_ACCURACY":
            default:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        }
    }

    public long getActiveInterval() {
        return activeInterval;
    }

    public long getActiveFastestInterval() {
        return activeFastestInterval;
    }

    /**
     * Same mapping as getActivePriority, but an unknown name falls back to no-power priority
     * instead.
     */
    public int getPassivePriority() {
        switch (passivePriorityName) {
            case "PRIORITY_HIGH_ACCURACY":
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
            case "PRIORITY_BALANCED_POWER_ACCURACY":
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            case "PRIORITY_LOW_POWER":
                return LocationRequest.PRIORITY_LOW_POWER;
            case "PRIORITY_NO_POWER":
            default:
                return LocationRequest.PRIORITY_NO_POWER;
        }
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public long getFenceExpiryMinutes() {
        return fenceExpiryMinutes;
    }

    public long getRetryDelay() {
        return retryDelay;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * Per-instance map keyed by region; putServerTag replaces any earlier tag for the same region
     * and getServerTag returns null for an unknown one.
     */
    private Map<String, ServerTag> serverTags = new HashMap<>();

    /**
     * The TimerStore is built from the first context passed to this method or storeLong; contexts
     * given on later calls are ignored.
     */
    public long getStoredLong(Context context, int key) {
        if (timerStore == null) {
            timerStore = new TimerStore(context);
        }
        return timerStore.getLong(key);
    }

    public void putServerTag(String region, ServerTag serverTag) {
        serverTags.put(region, serverTag);
    }

    public ServerTag getServerTag(String region) {
        return serverTags.get(region);
    }

    /*****************************************
     * ENTERING AND EXITING REGIONS BEGIN
     *****************************************/

    private HashMap<Integer,Timer> exitTimers = new HashMap<>();
    /**
     * Read and written without timerLock, unlike the timer map below.
     */
    private boolean exitInProgress = false;

    public void setInExit(Boolean exitInProgress) {
        this.exitInProgress = exitInProgress;
    }

    public boolean isInExit() {
        return this.exitInProgress;
    }

    /**
     * Returns null both for a fence that never had a timer and for one whose timer was cancelled,
     * since cancelExitTimer leaves the key mapped to null.
     */
    public Timer getExitTimer(int fenceId) {
        synchronized (timerLock) {
            return exitTimers.get(fenceId);
        }
    }

    /**
     * Cancels any timer already registered for the fence before storing the new one, so at most
     * one timer per fence can still fire.
     */
    public void putExitTimer(Integer fenceId, Timer exitTimer) {
        synchronized (timerLock) {
            Timer oldTimer = exitTimers.get(fenceId);
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            exitTimers.put(fenceId, exitTimer);
        }
    }

    /**
     * Cancels the timer and keeps the fence id as a key with a null value rather than removing the
     * entry; a fence with no timer is left untouched.
     */
    public void cancelExitTimer(int fenceId) {
        synchronized (timerLock) {
            Timer timer = exitTimers.get(fenceId);
            if (timer != null) {
                timer.cancel();
                exitTimers.put(fenceId, null);
            }
        }
    }

    /**
     * Cancels every live timer and empties the map, including entries left as null by
     * cancelExitTimer.
     */
    public void cancelAllExitTimers() {
        synchronized (timerLock) {
            Iterator<Map.Entry<Integer, Timer>> iterator = exitTimers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Timer> entry = iterator.next();
                Integer fenceId = entry.getKey();
                Timer timer = entry.getValue();

                if (timer != null) {
                    if (debugEnabled) {
                        Log.i("ProximitySDK", "Cancelling exit timer for " + fenceId);
                    }
                    timer.cancel();
                }

                // Removing through the iterator lets entries be dropped while the map is being
                // walked without a ConcurrentModificationException.
                iterator.remove();
            }
            // After the loop has removed each entry the map is already empty, so this clear has no
            // further effect.
            exitTimers.clear();
        }
    }

    /**
     * Lazily creates the same TimerStore that getStoredLong reads, so values written here are read
     * back there under the same integer key.
     */
    public void storeLong(Context context, int key, long value) {
        if (timerStore == null) {
            timerStore = new TimerStore(context);
        }
        timerStore.putLong(key, value);

    }

    /*****************************************
     * ENTERING AND EXITING REGIONS END
     *****************************************/

    public String getAppVersionName(Context context) {
        // Reads versionName from the app's own package info; if the package lookup fails, the
        // stack trace is printed and an empty string is returned.
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String appVersionName = "";
        try {
            appVersionName = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }
}
