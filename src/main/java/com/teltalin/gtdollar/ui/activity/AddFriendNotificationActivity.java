package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;

import io.reactivex.functions.Consumer;

/**
 * Target of the accept and reject buttons of a friend-request notification (GTDollarCoreListener).
 * It shows nothing: it removes the notification, then either opens the requester's profile with
 * the accept-invite flag (the profile adds the contact and confirms the roster subscription) or
 * turns the subscription request down, and finishes.
 */
public class AddFriendNotificationActivity extends Activity {

    private static final String ACTION_ACCEPT = "com.teltalin.gtdollar.action_friend_request_accept";
    private static final String ACTION_REJECT = "com.teltalin.gtdollar.action_friend_request_reject";
    private static final String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";
    private static final String EXTRA_USER = "INTENT_EXTRA_USER";

    /**
     * requestCode is also the id of the notification to remove. The two buttons differ by action,
     * so their pending intents stay apart although they share the request code.
     */
    public static PendingIntent createAcceptPendingIntent(int requestCode, GTUser user, Context context) {
        return createPendingIntent(ACTION_ACCEPT, requestCode, user, context);
    }

    public static PendingIntent createRejectPendingIntent(int requestCode, GTUser user, Context context) {
        return createPendingIntent(ACTION_REJECT, requestCode, user, context);
    }

    private static PendingIntent createPendingIntent(String action, int requestCode, GTUser user, Context context) {
        Intent intent = new Intent(context, AddFriendNotificationActivity.class);
        intent.setAction(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_NOTIFICATION_ID, requestCode);
        intent.putExtra(EXTRA_USER, user);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
        GTUser user = intent.getParcelableExtra(EXTRA_USER);
        if (user != null) {
            if (ACTION_ACCEPT.equals(intent.getAction())) {
                Intent profileIntent = new Intent(this, UserProfileActivity.class);
                profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                profileIntent.putExtra("INTENT_EXTRA_USER", user);
                profileIntent.putExtra("INTENT_EXTRA_IS_ACCEPTFRIEND_INVITE", true);
                startActivity(profileIntent);
            } else if (ACTION_REJECT.equals(intent.getAction())) {
                QBRosterManager.getInstance()
                        .rejectSubscription(user.getQbId())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean ok) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
        finish();
    }
}
