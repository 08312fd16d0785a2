// Stand-in for Google Play services Analytics (com.google.android.gms.analytics; its classes live in
// play-services-analytics-impl, which no registry serves): a tracker. It records nothing outside
// the process: the settings and screen name are kept on the tracker and hits are dropped. Members
// are named as the project calls them: a(Map) = send, a(String) = set screen name, a/b/c(boolean)
// = exception reporting / advertising-id collection / automatic activity tracking.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Takes a hit and sends it nowhere. */
    public void send(Map<String, String> params) {
    }

    public void a(Map<String, String> params) {
        send(params);
    }

    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void a(boolean enable) {
        exceptionReporting = enable;
    }

    public void b(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void c(boolean enable) {
        autoActivityTracking = enable;
    }
}
