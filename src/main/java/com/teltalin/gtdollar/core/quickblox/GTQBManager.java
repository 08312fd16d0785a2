/*
 * Configures the QuickBlox SDK from string resources. fastConfigInit always receives the
 * application id, authorization key and secret. Each optional setting (API domain, chat domain,
 * content bucket, TURN server) is applied only when its resource is non-empty. The manager itself
 * is a lazily created singleton that keeps no state.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.content.Context;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.R;
import com.quickblox.core.QBSettings;

public class GTQBManager {
    private static GTQBManager instance;

    public static synchronized GTQBManager getInstance() {
        if (instance == null) {
            instance = new GTQBManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        QBSettings.getInstance().fastConfigInit(
                context.getString(R.string.quick_blox_application_id),
                context.getString(R.string.quick_blox_authorization_key),
                context.getString(R.string.quick_blox_authorization_secret)
        );
        String apiEndpoint = context.getString(R.string.quick_blox_api_endpoint);
        String chatEndpoint = context.getString(R.string.quick_blox_chat_endpoint);
        String turnServer = context.getString(R.string.quick_blox_turn_server);
        String s3Bucket = context.getString(R.string.quick_blox_s3_bucket);
        // An empty resource leaves the matching SDK setting untouched.
        if (!TextUtils.isEmpty(apiEndpoint)) {
            QBSettings.getInstance().setServerApiDomain(apiEndpoint);
        }
        if (!TextUtils.isEmpty(chatEndpoint)) {
            QBSettings.getInstance().setChatServerDomain(chatEndpoint);
        }
        if (!TextUtils.isEmpty(s3Bucket)) {
            QBSettings.getInstance().setContentBucketName(s3Bucket);
        }
        if (!TextUtils.isEmpty(turnServer)) {
            QBSettings.getInstance().setTurnServerDomain(turnServer);
        }
    }
}
