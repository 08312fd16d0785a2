/*
 * Starts IncomeCallListenerService on every broadcast this receiver gets. onReceive never checks
 * the intent's action, so any delivered broadcast triggers the start.
 */
package com.teltalin.gtdollar.intentservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltalin.util.util.LogUtil;

public class AutoStartServiceBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = LogUtil.getTag(AutoStartServiceBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceEndIntent = new Intent(context, IncomeCallListenerService.class);
        context.startService(serviceEndIntent);
    }
}
