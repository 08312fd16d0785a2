/*
 * Wraps the HTTP calls to the proximity server. request builds the URL from Config.apiHost, adds
 * basic auth and JSON headers, and returns the body or throws; every path gets the appId and
 * deviceId query appended. The load methods turn the JSON into Fence and WifiNetwork objects and
 * catch any exception as null, and loadFences also stores the configuration, action map and
 * beacons from the same answer. process builds tracking records into TrackingRecordStore and may
 * flush them through postRecords, which lets IOException through so the batch can be put back.
 */
package com.rennetec.library;

import android.content.Context;
import android.location.Location;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The library's client for its server at Config.apiHost (HTTP basic auth with Config.authUser and
 * Config.authPassword): fences, Wi-Fi networks, tracking records and event reports. Loads return
 * null when the server can't be reached or answers with an error.
 */
public class FenceLoader {

    private final Context context;

    public FenceLoader(Context context) {
        this.context = context;
    }

    private static String baseUrl() {
        String host = Config.apiHost.endsWith("/") ? Config.apiHost.substring(0, Config.apiHost.length() - 1) : Config.apiHost;
        return host.contains("://") ? host : "https://" + host;
    }

    private String query() throws IOException {
        // Both values are URL-encoded as UTF-8; DeviceId.get may create and store an id on first
        // use.
        return "?appId=" + URLEncoder.encode(Config.appId, "UTF-8") + "&deviceId=" + URLEncoder.encode(DeviceId.get(context), "UTF-8");
    }

    /** Sends one request; returns the body of a 2xx answer, otherwise throws IOException. */
    protected String request(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // Fifteen-second connect and read timeouts keep an unreachable server from blocking
            // the calling thread with no limit.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            String auth = Config.authUser + ":" + Config.authPassword;
            // Basic auth encodes user:password as UTF-8 Base64 with NO_WRAP, since a line break
            // would corrupt the header value.
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP));
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                // A body is written only when one is given, so GET requests send none.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException carrying the method, path and
            // code, so callers handle HTTP errors and network errors alike.
            if (code < 200 || code >= 300) {
                throw new IOException(method + " " + path + " answered " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole body in 4096-byte chunks until the stream ends.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }

    /**
     * The app's fences; the answer may also carry the server's config items ("config"), its
     * event to action map ("actions") and its beacons ("beacons", kept in BeaconList with the range
     * measured on the device, their UUIDs scanned for), which are stored on the way.
     */
    public ArrayList<Fence> loadFences() {
        try {
            JSONObject answer = new JSONObject(request("GET", "/v1/fences" + query(), null));
            ArrayList<Fence> fences = new ArrayList<>();
            // A missing "fences" array makes getJSONArray throw, so the whole load returns null.
            JSONArray list = answer.getJSONArray("fences");
            for (int i = 0; i < list.length(); i++) {
                fences.add(Fence.fromJson(list.getJSONObject(i)));
            }
            // The extra sections are stored in order (config, actions, beacons) as they are read;
            // an exception in a later section returns null after the earlier ones are already
            // stored.
            JSONArray config = answer.optJSONArray("config");
            if (config != null) {
                ArrayList<HashMap<String, String>> items = new ArrayList<>();
                for (int i = 0; i < config.length(); i++) {
                    JSONObject item = config.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Each config item becomes a flat map of string values, and the list of
                        // maps goes to ProximityConfig.saveServerConfig.
                        map.put(key, item.getString(key));
                    }
                    items.add(map);
                }
                ProximityConfig.saveServerConfig(context, items);
            }
            if (answer.has("actions")) {
                // Only an answer that has an "actions" key replaces the action map.
                ServerActionMap.getInstance(context).setMap(context, answer.optJSONObject("actions"));
            }
            JSONArray beaconList = answer.optJSONArray("beacons");
            if (beaconList != null) {
                ArrayList<Beacon> beacons = new ArrayList<>();
                ArrayList<String> uuids = new ArrayList<>();
                for (int i = 0; i < beaconList.length(); i++) {
                    Beacon beacon = Beacon.fromJson(beaconList.getJSONObject(i));
                    // A beacon already known by uuid, major and minor keeps its measured range on
                    // the fresh object; a new beacon starts with type 0.
                    beacon.keepRange(BeaconList.getInstance(context).findBeacon(beacon.getUuid(), beacon.getMajor(), beacon.getMinor()));
                    beacons.add(beacon);
                    // Collected without duplicates, so the scanner gets each UUID once however
                    // many beacons share it.
                    if (!uuids.contains(beacon.getUuid())) uuids.add(beacon.getUuid());
                }
                // The list is replaced as a whole, so beacons missing from the answer drop out.
                BeaconList.getInstance(context).setItems(beacons);
                BleScanControl.getInstance().setUuids(uuids);
            }
            return fences;
        } catch (Exception e) {
            // null means failure, whether from the network, the HTTP status or the JSON; an empty
            // list means the server has no fences.
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "FenceLoader: loadFences failed. " + e.getMessage());
            return null;
        }
    }

    /** One fence with its events, or null. */
    public Fence loadFence(int id) {
        try {
            // When the answer includes the fence's events, fromJson stamps it as up to date.
            return Fence.fromJson(new JSONObject(request("GET", "/v1/fences/" + id + query(), null)));
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "FenceLoader: loadFence failed. " + e.getMessage());
            return null;
        }
    }

    public ArrayList<WifiNetwork> getNetworks() {
        try {
            // A missing "networks" array or any parse error returns null rather than an empty
            // list.
            JSONArray list = new JSONObject(request("GET", "/v1/wifi" + query(), null)).getJSONArray("networks");
            ArrayList<WifiNetwork> networks = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                networks.add(WifiNetwork.fromJson(list.getJSONObject(i)));
            }
            return networks;
        } catch (Exception e) {
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "FenceLoader: getNetworks failed. " + e.getMessage());
            return null;
        }
    }

    public boolean postRecords(JSONArray records) throws IOException {
        // IOException passes through instead of being caught, so process can put the records back;
        // true only means the server answered 2xx.
        request("POST", "/v1/tracking" + query(), records.toString());
        return true;
    }

    /** Reports a shown or opened event; false when the server could not take it. */
    public boolean postEvent(JSONObject report) {
        try {
            // Only IOException is caught here, and the answer body is ignored.
            request("POST", "/v1/events" + query(), report.toString());
            return true;
        } catch (IOException e) {
            if (Config.debugEnabled) Logger.warn(context, "ProximitySDK", "FenceLoader: postEvent failed. " + e.getMessage());
            return false;
        }
    }

    /**
     * Makes a tracking record of a transition and queues it for TrackingRunner; with sendNow the
     * queue is posted at once. Without a location the last known one is used.
     */
    public void process(Location location, boolean sendNow, TrackingEvent event, Transition transition) {
        // If the last known location is also null, the record gets no position fields.
        if (location == null) location = new LocationProvider(context).getLastLocation();
        JSONObject record = new JSONObject();
        try {
            record.put("trigger", event.getTrigger());
            record.put("triggerType", transition.getTriggerType());
            record.put("key", transition.getKey());
            record.put("description", transition.getDescription());
            record.put("timestamp", System.currentTimeMillis());
            // Only fence records carry the visit count.
            if (transition instanceof Fence) record.put("visit", ((Fence) transition).getVisit());
            if (location != null) {
                record.put("latitude", location.getLatitude());
                record.put("longitude", location.getLongitude());
                // Accuracy is added only when the fix has one.
                if (location.hasAccuracy()) record.put("accuracy", location.getAccuracy());
            }
        } catch (Exception e) {
            Logger.error(context, "ProximitySDK", "FenceLoader: can't build tracking record " + e.getMessage());
            return;
        }
        TrackingRecordStore store = TrackingRecordStore.getInstance(context);
        // The record is queued before any send, so a failed send does not lose it.
        store.add(record);
        if (sendNow) {
            // take is asked for at most getMaxTrackingRecords records (50 by default) for one
            // post.
            JSONArray records = store.take(Config.getInstance().getMaxTrackingRecords());
            try {
                postRecords(records);
            } catch (IOException e) {
                // On failure the taken batch is handed back through requeue for a later attempt.
                store.requeue(records);
            }
        }
    }
}
