/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, which no registry here serves).
 * Analytics is a service that is not rebuilt: events are accepted and nothing leaves the process.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }
}
