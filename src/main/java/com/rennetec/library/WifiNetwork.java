/*
 * Wraps a server-defined Wi-Fi network as a timed transition. fromJson builds it together with its
 * events, and getEvent hands the events of one type to Config for selection. Each region or event
 * call sets state from the event type and the connected flag. The key is "w" plus the id, the
 * trigger type is 3, and the radio values are plain fields with setters.
 */
package com.rennetec.library;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Wi-Fi network from the server, matched by SSID. States: 0 unknown, 1 in range, 2 connected,
 * 3 out of range. The radio fields come from the device's scans, not from the server.
 */
public class WifiNetwork extends TimedTransition implements Serializable {

    private int id;
    private String ssid;
    private int state;
    private boolean connected;
    private int authState;
    private int rssi;
    private int channel;
    private int frequency;
    private int noise;
    private int level;
    private double distance;
    private double accuracy;
    private ArrayList<Event> events = new ArrayList<>();

    public WifiNetwork(int id, String ssid) {
        this.id = id;
        this.ssid = ssid;
    }

    public static WifiNetwork fromJson(JSONObject json) {
        // A missing id becomes 0 and a missing SSID becomes the empty string.
        WifiNetwork network = new WifiNetwork(json.optInt("id"), json.optString("ssid", ""));
        // Without a name, the SSID is used.
        network.name = json.optString("name", network.ssid);
        JSONArray list = json.optJSONArray("events");
        // Events keep the server's order; a missing events array leaves the list empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            network.events.add(Event.fromJson(list.optJSONObject(i)));
        }
        return network;
    }

    /**
     * Only events of this type are passed on, and Config picks among them.
     */
    public Event getEvent(Context context, EventType type) {
        return selectEvent(context, type, events);
    }

    @Override
    public String getDescription() {
        return "Wifi " + id + " " + ssid;
    }

    @Override
    public String getKey() {
        return "w" + id;
    }

    @Override
    protected void handleRegion(EventType type) {
        // EXIT_EVENT gives 3. Any other type gives 2 if connected was set beforehand, else 1, so
        // setConnected must be called first for it to count.
        state = type == EventType.EXIT_EVENT ? 3 : (connected ? 2 : 1);
    }

    @Override
    protected void handleEvent(EventType type, Event event) {
        // The event is ignored; only its type matters.
        handleRegion(type);
    }

    @Override
    public int getTriggerType() {
        return 3;
    }

    public int getId() { return id; }
    public String getSsid() { return ssid; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isConnected() { return connected; }
    public void setConnected(boolean connected) { this.connected = connected; }
    public int getAuthState() { return authState; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }
    public int getFrequency() { return frequency; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
    public int getNoise() { return noise; }
    public void setNoise(int noise) { this.noise = noise; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public double getAccuracy() { return accuracy; }
    public void setAccuracy(double accuracy) { this.accuracy = accuracy; }
}
