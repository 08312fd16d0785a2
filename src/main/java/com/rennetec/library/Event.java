/*
 * Holds one server event and decides whether it may fire again. fromJson builds it from JSON,
 * getPriority compares the last trigger time against the repeat interval, and setLastTriggered
 * records each firing. The trigger time is kept both in this object and through Config.storeLong
 * under the event's id, and getTimestamp reads the stored copy first.
 */
package com.rennetec.library;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Content attached by the server to a transition of a fence, beacon, Wi-Fi network or tag. An
 * event that fired less than its repeat interval ago (or at all, when repeats are off) reports
 * priority -1, so SdkSettings.selectEvent passes it over.
 */
public class Event implements Serializable {

    /** What a notification shows: type 1 opens ProximityActivity directly. */
    public static class Content implements Serializable {
        private final int type;
        private final String title;
        private final String text;
        private final String url;

        public Content(int type, String title, String text, String url) {
            this.type = type;
            this.title = title;
            this.text = text;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

    private final int id;
    private final EventType type;
    private final int priority;
    private final long delay;
    private final long repeatInterval;
    private final Content content;
    private long lastTriggered;

    public Event(int id, EventType type, int priority, long delay, long repeatInterval, Content content) {
        this.id = id;
        this.type = type;
        this.priority = priority;
        this.delay = delay;
        this.repeatInterval = repeatInterval;
        this.content = content;
    }

    /** Reads {"id","type":"enter|dwell|exit","priority","delay","repeat","content":{...}}. */
    public static Event fromJson(JSONObject json) {
        EventType type;
        // A missing or unknown type name falls back to ENTER_EVENT; the match ignores case, so
        // "Exit" counts as exit.
        String name = json.optString("type", "enter");
        if (name.equalsIgnoreCase("exit")) type = EventType.EXIT_EVENT;
        else if (name.equalsIgnoreCase("dwell")) type = EventType.DWELL_EVENT;
        else type = EventType.ENTER_EVENT;
        JSONObject c = json.optJSONObject("content");
        // The has() checks keep a missing title, text or url null instead of optString's default;
        // with no content object at all the event has no content.
        Content content = c == null ? null : new Content(c.optInt("type", 0),
                c.has("title") ? c.optString("title") : null,
                c.has("text") ? c.optString("text") : null,
                c.has("url") ? c.optString("url") : null);
        // A missing priority, delay or repeat reads as 0: no delay means the event is shown at
        // once, and a repeat of 0 lets it fire again immediately while repeats are enabled.
        return new Event(json.optInt("id"), type, json.optInt("priority", 0), json.optLong("delay", 0L),
                json.optLong("repeat", 0L), content);
    }

    public int getId() {
        return id;
    }

    public EventType getType() {
        return type;
    }

    public Content getContent() {
        return content;
    }

    /**
     * A positive delay sends the event through EventQueue instead of showing it at once (see
     * ExitTask).
     */
    public boolean isDelayed() {
        return delay > 0;
    }

    public long getDelay() {
        return delay;
    }

    public long getTimestamp(Context context) {
        long stored = Config.getInstance().getStoredLong(context, id);
        // The stored time wins over the field; a stored value of 0 or less falls back to the
        // in-memory time, which is 0 for an event that has never fired.
        return stored > 0 ? stored : lastTriggered;
    }

    public int getPriority(Context context) {
        long last = getTimestamp(context);
        // An event with timestamp 0 keeps its server priority. Example: repeat 600000, fired
        // 300000 ms ago gives 300000 < 600000, so -1; after 600000 ms or more the priority comes
        // back.
        if (last > 0) {
            // With repeats off, an event that has fired once is passed over whatever its interval.
            if (!SdkSettings.isRepeatEnabled()) return -1;
            if (System.currentTimeMillis() - last < repeatInterval) return -1;
        }
        return priority;
    }

    public void setLastTriggered(Context context, long time) {
        // Both places are updated because getTimestamp prefers the stored value over this field.
        lastTriggered = time;
        Config.getInstance().storeLong(context, id, time);
    }
}
