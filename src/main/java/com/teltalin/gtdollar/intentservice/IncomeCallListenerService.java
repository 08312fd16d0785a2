package com.teltalin.gtdollar.intentservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltalin.gtdollar.core.quickblox.QBWebRTCManager;

/**
 * Keeps the app's process listening for incoming calls. It is started when a call session ends
 * (GTDollarCoreListener.onSessionEnded) and at boot (AutoStartServiceBroadcastReceiver). Starting
 * it makes sure the WebRTC manager exists, so it binds the call client again on the next chat
 * connect; the service is sticky, so the system restarts it after killing the process.
 */
public class IncomeCallListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QBWebRTCManager.getInstance();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
