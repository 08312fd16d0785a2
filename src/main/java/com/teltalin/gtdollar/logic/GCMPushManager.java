/*
 * Lazily created singleton that connects GCM to the app's PushManager. It registers a received
 * token under the GCM push type and turns each incoming message bundle into a dispatchNotify call.
 * startGcmRegistration begins token retrieval through GCMRegistrationIntentService, which later
 * calls registerToken with the result.
 */
package com.teltalin.gtdollar.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.intentservice.GCMRegistrationIntentService;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

public class GCMPushManager {
    private static GCMPushManager instance;
    private static String logTag = LogUtil.getTag(GCMPushManager.class);

    private GCMPushManager() {
        MemoryCheckUtil.track(this);
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances.
     */
    public synchronized static GCMPushManager getInstance() {
        if (instance == null) {
            instance = new GCMPushManager();
        }
        return instance;
    }

    public void registerToken(String token) {
        // The success value is ignored and errors are only printed, so a failed registration is
        // not retried here.
        PushManager.getInstance().registerPushType(
                PushManager.TPushType.EGCM, token
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // do nothing
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public void handlePush(String from, Bundle bundle) {
        String message = bundle.getString("message");
        if (TextUtils.isEmpty(message)) {
            // A missing or empty message falls back to the value under the default key.
            message = bundle.getString("default");
        }

        Integer type = null;
        String extraInfo = null;
        // Example: a type string of "7" gives 7 through parseInt; an int 7 makes getString return
        // null and is read by getInt instead, with 0 as default. A non-numeric string makes
        // parseInt throw out of handlePush. Without a type key, both type and extraInfo stay null.
        if (bundle.containsKey("type")) {
            String typeString = bundle.getString("type");
            if (!TextUtils.isEmpty(typeString)) {
                type = Integer.parseInt(typeString);
            } else {
                type = bundle.getInt("type", 0);
            }
            extraInfo = bundle.getString("extraInfo");
        }

        PushManager.getInstance().dispatchNotify(
                PushManager.TPushType.EGCM, 0, message, type, extraInfo
        );
    }

    /**
     * Completes immediately with true; no readiness condition is checked.
     */
    public Single<Boolean> observeReady() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                e.onSuccess(true);
            }
        });
    }

    void startGcmRegistration() {
        GCMRegistrationIntentService.start(GTDApplication.getGTDApplication().getApplicationContext());
    }
}
