// Stand-in for Google Play services Analytics (com.google.android.gms.analytics; its classes live in
// play-services-analytics-impl, which no registry serves): a tracker. It records nothing outside
// the process: the settings and screen name are kept on the tracker and hits are dropped.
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

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }
}
