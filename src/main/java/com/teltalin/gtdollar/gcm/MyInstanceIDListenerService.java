/*
 * Reacts to an InstanceID token refresh by starting GCMRegistrationIntentService, which fetches
 * the new token, subscribes it to topics and registers it through GCMPushManager.
 */
package com.teltalin.gtdollar.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.teltalin.gtdollar.intentservice.GCMRegistrationIntentService;
import com.teltalin.util.util.LogUtil;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    private static String logTag = LogUtil.getTag(MyInstanceIDListenerService.class);

    @Override
    public void onTokenRefresh() {
        // Re-run the registration to fetch the new token.
        Intent intent = new Intent(this, GCMRegistrationIntentService.class);
        startService(intent);
    }
}
