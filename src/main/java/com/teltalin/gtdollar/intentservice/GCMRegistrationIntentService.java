/*
 * Fetches the GCM registration token on a worker thread, subscribes it to each topic in the fixed
 * list, then hands it to GCMPushManager for registration with PushManager. The static start method
 * is the entry point used by GCMPushManager, and MyInstanceIDListenerService starts the same
 * service on token refresh.
 */
package com.teltalin.gtdollar.intentservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.logic.GCMPushManager;
import com.teltalin.util.util.LogUtil;

import java.io.IOException;

public class GCMRegistrationIntentService extends IntentService {

    private static final String logTag = LogUtil.getTag(GCMRegistrationIntentService.class);
    /**
     * Each entry is prefixed with /topics/ when subscribing, so "global" becomes /topics/global.
     */
    private static final String[] topics = {"global"};

    public GCMRegistrationIntentService() {
        super(logTag);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GCMRegistrationIntentService.class);
        context.startService(intent);
    }

    private void subscribeTopics(String token) throws IOException {
        for (String topic : topics) {
            GcmPubSub.getInstance(this).subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Process refresh operations one at a time.
            synchronized (logTag) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(
                        getString(R.string.google_project_number),
                        "GCM",
                        null);

                LogUtil.info(logTag, "GCM Registration Token received");

                subscribeTopics(token);
                // Reached only after every topic subscription succeeded; an IOException from
                // subscribe skips registration and lands in the catch below.
                GCMPushManager.getInstance().registerToken(token);
            }
        } catch (Exception e) {
            // Failures are only logged and no retry is scheduled here, so the next attempt waits
            // for another start of this service.
            LogUtil.debug(logTag, "Failed to complete token refresh", e);
        }
    }
}
