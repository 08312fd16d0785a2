package com.rennetec.library;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads fences from the server, syncs them with the local FenceStore and Google Play geofencing,
 * then reschedules itself on ProximityService.handler.
 */
public class GeofenceServerRunner implements Runnable {

    private Context context;

    public GeofenceServerRunner(Context context) {
        this.context = context;
    }

    /**
     * The same instance is posted and passed to removeCallbacks, which is what lets a pending run
     * be cancelled.
     */
    public Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // This moves the load off the handler's thread. Each run creates a new single-thread
            // executor and shuts it down once the task is queued.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(GeofenceServerRunner.this);
            executor.shutdown();
        }
    };

    @Override
    public void run() {

        if (Config.debugEnabled) {
            Logger.info(context, "ProximitySDK","GeofenceServerRunner - starting.");
        }

        Config cfg = Config.getInstance();
        ScanScheduleStore scanScheduleStore = ScanScheduleStore.getInstance(context);

        FenceLoader geofenceLoader = new FenceLoader(context);
        ArrayList<Fence> fences = geofenceLoader.loadFences();

        // Basic settings
        long desiredActivityInterval = cfg.getActivityInterval();
        ProximityService.getInstance().activityMonitor.setActivityInterval(desiredActivityInterval);

        // A null list counts as a failed load. Nothing changes locally or in Google Play, and a
        // retry is scheduled with a growing delay.
        if (fences != null) {
            if (Config.debugEnabled) {
                Logger.info(context,"ProximitySDK","GeofenceServerRunner - got " + fences.size() + " fences.");
            }

            // Ideally we don't go to Google Play more than we have to. So compare the fence array from the server
            // with what is in our local fence store.
            //  - Fences that are in the local store but not in the server list need to be removed from Google Play.
            //  - Fences from the server list with a valid radius are handed to Google Play and kept in the local storage.
            //
            //  * removedIds - fence IDs to remove from Google Play.
            //  * geofences - the Google Play Geofence objects to add.
            ArrayList<String> removedIds = new ArrayList<>();
            ArrayList<Geofence> geofences = new ArrayList<>();

            updateFences(FenceStore.getInstance(context), fences, removedIds, geofences);

            if (ProximityService.getInstance().googleApiClient != null &&
                    ProximityService.getInstance().googleApiClient.isConnected() &&removedIds.size() > 0) {
                if (Config.debugEnabled) {
                    Logger.info(context,"ProximitySDK","GeofenceServerRunner - removing " + removedIds.size() + " fences.");
                    Logger.info(context,"ProximitySDK","GeofenceServerRunner - removing " + removedIds.toString());
                }

                removeFences(removedIds);
            }

            // The size check is needed because GeofencingRequest.Builder.build throws
            // IllegalArgumentException when no geofence was added.
            if (ProximityService.getInstance().googleApiClient != null && ProximityService.getInstance().googleApiClient.isConnected() && geofences.size() > 0) {
                if (Config.debugEnabled) {
                    Logger.info(context,"ProximitySDK","GeofenceServerRunner - adding " + geofences.size() + " fences.");
                    Logger.info(context,"ProximitySDK","GeofenceServerRunner - adding " + geofences.toString());
                }

                addFences(geofences);
            }

            // This is not saved while stale ids could not be removed from Google Play, so the next
            // run computes them again; otherwise the next run diffs against this list rather than
            // against what Google Play actually holds.
            if (removedIds.size() == 0 || (ProximityService.getInstance().googleApiClient != null &&
                    ProximityService.getInstance().googleApiClient.isConnected())) {
                FenceStore.getInstance(context).saveFences(fences);
            }

            // make sure we are not going to get updated again right after this one
            ProximityService.handler.removeCallbacks(updateTask);

            // schedule ourselves to re-get fences after a while
            long updateDelay = Config.getInstance().getFenceUpdateInterval();
            if (Config.debugEnabled) {
                Logger.debug(context, "ProximitySDK","GeofenceServerRunner - rescheduling geofence update in " + updateDelay);
            }

            scheduleNextUpdate(updateDelay);
            // Only a successful load resets the backoff. The null branch takes its delay from
            // nextRetryDelay instead.
            scanScheduleStore.resetRetryDelay();
        } else {
            if (Config.debugEnabled) {
                Logger.info(context,"ProximitySDK","GeofenceServerRunner - got null fences list.");
            }

            // Clearing any pending run first keeps at most one updateTask queued.
            ProximityService.handler.removeCallbacks(updateTask);
            long delay = scanScheduleStore.nextRetryDelay();
            if (Config.debugEnabled) {
                Logger.debug(context, "ProximitySDK","GeofenceServerRunner - rescheduling geofence update in " + delay);
            }

            // schedule ourselves to try getting fences again since we did not get them this time
            scheduleNextUpdate(delay);
        }
    }

    protected void removeAllFences() {
        // Geofencing calls throw SecurityException when location permission is missing. The
        // exception is logged and the call is dropped.
        try {
            // This removes every geofence registered with that PendingIntent, not a list of ids.
            LocationServices.GeofencingApi.removeGeofences(ProximityService.getInstance().googleApiClient, createPendingIntent()).setResultCallback(new ResultCallback() {
                public void handleStatus(@NonNull Status status) {
                    // Only failures are logged; a success has no effect.
                    if (!status.isSuccess()) {
                        String logMsg = StatusFormatter.getStatusMessage(status.getStatusCode());
                        if (Config.debugEnabled) {
                            Log.i("ProximitySDK", logMsg);
                        }
                    }
                }
                @Override
                public void onResult(@NonNull Result result) {
                    handleStatus((Status) result);
                }
            });
        } catch (SecurityException e) {
            if (Config.debugEnabled) {
                Logger.error(context,"ProximitySDK","removeAllFencesFromGooglePlay: GeofenceServerRunner: SecurityException: " + e.getMessage());
            }

        }
    }

    protected void scheduleNextUpdate ( long delay ) {
        if (Config.debugEnabled &&
                Config.logLevel >= 2) {
            Logger.info(context, "ProximitySDK", "GeofenceServerRunner: scheduleNextUpdate: " + delay);
        }

        ScanScheduleStore scanScheduleStore = ScanScheduleStore.getInstance(context);
        // This records the wall-clock due time; with now at 1000 and a delay of 60000, 61000 is
        // stored. Handler delays count uptime, which stops in deep sleep, so the real run can come
        // later than the stored time.
        scanScheduleStore.setNextUpdateTime(System.currentTimeMillis() + delay);

        ProximityService.handler.postDelayed(updateTask, delay);
    }

    protected void updateFences(FenceStore localFences, ArrayList<Fence> fences, ArrayList<String> removedIds, ArrayList<Geofence> geofences) {
        // This fills both output lists and may replace entries of fences in place; run later saves
        // that edited list.
        prepareFences(localFences, fences, geofences);
        collectStaleFenceIds(localFences, fences, removedIds);
    }

    private void prepareFences(FenceStore localFences, ArrayList<Fence> fences, ArrayList<Geofence> geofences) {
        int fenceCount = fences.size();
        for (int i=0; i<fenceCount; i++) {
            Fence remoteFence = fences.get(i);

            // A fence already stored locally is updated in place and swapped into the server list,
            // so whatever else the local object holds survives saveFences.
            Fence localFence = localFences.getFence(remoteFence.getId());
            if (localFence != null) {
                if (remoteFence.getRadius() > 0) {
                    // add to the Google Play geofences list since we need to update whatever they have
                    geofences.add(remoteFence.toGeofence());

                    // update the fields we are allowed to overwrite
                    localFence.setLatitude(remoteFence.getLatitude());
                    localFence.setLongitude(remoteFence.getLongitude());
                    localFence.setRadius(remoteFence.getRadius());
                    localFence.setName(remoteFence.getName());
                    localFence.setTransitionTypes(remoteFence.getTransitionTypes());
                    localFence.setLoiteringDelay(remoteFence.getLoiteringDelay());
                    localFence.setExpirationDuration(remoteFence.getExpirationDuration());

                    // push this back into the remote fence array, which will be transfered to the local fence store
                    fences.set(i, localFence);
                } else {
                    // The id is still in the server list, so collectStaleFenceIds does not mark
                    // it, and whatever Google Play already holds for it is neither removed nor
                    // replaced.
                    if (Config.debugEnabled) {
                        Logger.info(context,"ProximitySDK","GeofenceServerRunner: Fence id " + remoteFence.getId() + " has invalid radius - skipping, leaving existing.");
                    }
                }

            } else {
                // A new fence with a radius of 0 or less is still saved locally but is never
                // registered with Google Play.
                if (remoteFence.getRadius() > 0) {
                    geofences.add(remoteFence.toGeofence());
                } else {
                    if (Config.debugEnabled) {
                        Logger.info(context,"ProximitySDK","GeofenceServerRunner: Fence id " + remoteFence.getId() + " has invalid radius - skipping.");
                    }
                }
            }
        }
    }

    /**
     * Maintain a list of stale fence IDs - ones that are now gone that we need to take out of the
     * local fence store and Google Play. The list of fence IDs provided to Google Play for removal
     * are Strings, even though the local fence store IDs are ints.
     */
    private void collectStaleFenceIds(FenceStore localFences, ArrayList<Fence> newFences, ArrayList<String> removedIds) {
        // The loop walks backwards so that removing index i never shifts an entry that has not
        // been checked yet. Whatever remains is a local fence whose id is absent from the new
        // list. For example, local ids 1, 2, 3 against new ids 2, 3 leave only 1.
        int count = newFences.size();
        ArrayList<Fence> keepers = localFences.getFences();
        ArrayList<Fence> fencesCopy = keepers;
        for (int i=fencesCopy.size() - 1; i >= 0; i--) {
            Fence keeper = fencesCopy.get(i);
            for (int j=0; j<count; j++) {
                if (newFences.get(j).getId() == keeper.getId()) {
                    fencesCopy.remove(i);
                    break;
                }
            }
        }
        for (Fence toDelete : fencesCopy) {
            // Locale.US keeps the id text independent of the device locale.
            removedIds.add(String.format(Locale.US, "%d", toDelete.getId()));
        }
    }

    protected void addFences (ArrayList<Geofence> geofences) {
        try {
            LocationServices.GeofencingApi.addGeofences(ProximityService.getInstance().googleApiClient, buildGeofencingRequest(geofences), createPendingIntent()).setResultCallback(new ResultCallback() {
                public void handleStatus(@NonNull Status status) {
                    if (!status.isSuccess()) {
                        String logMsg = StatusFormatter.getStatusMessage(status.getStatusCode());
                        if (Config.debugEnabled) {
                            Logger.info(context, "ProximitySDK","GeofenceServerRunner: addFencesToGooglePlay " + logMsg);
                        }
                    }
                }
                @Override
                public void onResult(@NonNull Result result) {
                    handleStatus((Status) result);
                }
            });
        } catch (SecurityException e) {
            if (Config.debugEnabled) {
                Logger.info(context,"ProximitySDK","GeofenceServerRunner: addFencesToGooglePlay: SecrurityException: "+e.getMessage());
            }
        }
    }

    private GeofencingRequest buildGeofencingRequest(ArrayList<Geofence> fences) {
        GeofencingRequest.Builder geofencingRequestBuilder = new GeofencingRequest.Builder();
        geofencingRequestBuilder.addGeofences(fences);
        return geofencingRequestBuilder.build();
    }

    private PendingIntent createPendingIntent() {
        // Request code 0 with the same service Intent yields the same PendingIntent on every call,
        // so removeAllFences targets the geofences registered by addFences.
        return PendingIntent.getService(context, 0, new Intent(context, ReceiveTransitionsIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected void removeFences(ArrayList<String> fenceIds) {
        try {
            // These ids come from collectStaleFenceIds and are formatted as strings.
            LocationServices.GeofencingApi.removeGeofences(ProximityService.getInstance().googleApiClient, fenceIds).setResultCallback(new ResultCallback() {
                public void handleStatus(@NonNull Status status) {
                    if (!status.isSuccess()) {
                        String logMsg = StatusFormatter.getStatusMessage(status.getStatusCode());
                        if (Config.debugEnabled) {
                            Logger.info(context,"ProximitySDK", logMsg);
                        }
                    }
                }
                @Override
                public void onResult(@NonNull Result result) {
                    handleStatus((Status) result);
                }
            });
        } catch (SecurityException e) {
            if (Config.debugEnabled) {
                Logger.error(context,"ProximitySDK","GeofenceServerRunner: removeFencesFromGooglePlay: SecrurityException: "+e.getMessage());
            }
        }
    }
}
