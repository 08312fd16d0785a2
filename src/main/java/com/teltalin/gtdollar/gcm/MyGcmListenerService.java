/*
 * Receives GCM downstream messages and passes the sender and payload unchanged to the shared
 * GCMPushManager singleton, which parses them and dispatches a notification.
 */
package com.teltalin.gtdollar.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.teltalin.gtdollar.logic.GCMPushManager;
import com.teltalin.util.util.LogUtil;

public class MyGcmListenerService extends GcmListenerService {
    private static String logTag = LogUtil.getTag(MyGcmListenerService.class);

    @Override
    public void onMessageReceived(String from, Bundle data) {
        GCMPushManager.getInstance().handlePush(from, data);
    }
}
