// Stand-in for Google Cloud Messaging in Play services (com.google.android.gms.gcm), which no
// registry serves: topic subscriptions. Subscribing is kept in the process only; nothing is sent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private static GcmPubSub instance;

    private final Set<String> subscriptions = new HashSet<>();

    private GcmPubSub() {
    }

    public static synchronized GcmPubSub getInstance(Context context) {
        if (instance == null) {
            instance = new GcmPubSub();
        }
        return instance;
    }

    /** Subscribes the registration token to a topic ("/topics/..."). */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !topic.startsWith("/topics/")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        synchronized (subscriptions) {
            subscriptions.add(registrationToken + " " + topic);
        }
    }
}
