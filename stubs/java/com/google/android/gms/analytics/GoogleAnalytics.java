// Stand-in for Google Play services Analytics (com.google.android.gms.analytics; its classes live in
// play-services-analytics-impl, which no registry serves): the entry point that makes trackers.
// Nothing is sent anywhere: trackers keep their hits in the process only.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
