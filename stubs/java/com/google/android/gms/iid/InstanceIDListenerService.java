// Stand-in for Play services Instance ID (com.google.android.gms.iid), which no registry serves:
// the service told when tokens must be fetched again. No Instance ID service runs here, so
// onTokenRefresh is only called by whoever starts it.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
