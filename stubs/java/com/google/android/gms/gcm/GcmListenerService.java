// Stand-in for Google Cloud Messaging in Play services (com.google.android.gms.gcm), which no
// registry serves: the service that receives push messages. There is no GCM connection on this
// host, so messages reach it only through onMessageReceived; nothing is received from outside.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** A push message from the sender "from" with its data. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
