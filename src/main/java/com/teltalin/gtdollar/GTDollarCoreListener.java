/*
 * Connects the core module's callbacks to the app: it reacts to logout and sign-up credit events,
 * sends search analytics, starts incoming call screens and the call listener service, and builds
 * chat and friend-request notifications. The class keeps no state of its own and reaches the app
 * through the singletons ApplicationBase.getInstance() and GTDApplication. The credit dialog in
 * onSignUpCredit needs BaseActivity's weak reference to a live activity that is not paused.
 * onUserUpdated first loads a user image as a Bitmap and only then hands it to
 * showFriendRequestNotification, which posts the notification.
 */
package com.teltalin.gtdollar;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.IGTDollarCoreListener;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventSignUpCredit;
import com.teltalin.gtdollar.core.logic.ChatSessionNotificationManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.gtdollar.intentservice.IncomeCallListenerService;
import com.teltalin.gtdollar.logic.PushManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.AddFriendNotificationActivity;
import com.teltalin.gtdollar.ui.activity.ChatPageSubActivity;
import com.teltalin.gtdollar.ui.activity.RTCCallActivity;
import com.teltalin.gtdollar.ui.activity.UserProfileActivity;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.observable.GetBitmapFromUrlObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.quickblox.videochat.webrtc.QBRTCSession;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Package-private implementation of IGTDollarCoreListener with no fields, so any instance behaves
 * the same as another.
 */
class GTDollarCoreListener implements IGTDollarCoreListener {
    
    @Override
    public Flowable<Object> observeEvents() {
        // Events come straight from the application's account Flowable, so subscribers see
        // whatever that stream emits.
        return GTDApplication.getGTDApplication().loadAccountFlowable();
    }
    
    @Override
    public void onLogoutSuccess(EventLogoutSuccess event) {
        // Only a true value leads to the splash screen; a false value does nothing.
        if (event.getValue()) {
            Navigator.openSplashWithFlags(ApplicationBase.getInstance(), true);
        }
    }
    
    @Override
    @SuppressLint("DefaultLocale")
    public void onSignUpCredit(EventSignUpCredit event) {
        // The current activity is held weakly; a missing reference or an already collected
        // activity ends the method without a dialog.
        WeakReference<BaseActivity> instance = BaseActivity.getInstance();
        if (instance == null) return;
        
        final BaseActivity activity = instance.get();
        if (activity == null) return;
        
        // The dialog appears only on an activity that is not paused, and a credit of exactly zero
        // shows nothing.
        if (!activity.paused) {
            double credit = event.getValue();
            if (credit != 0) {
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_register_claim);
                TextView tvAmount = (TextView) dialog.findViewById(R.id.tv_amount);
                // Example: a credit of 1234.5 is formatted as 1,234.50 and placed after the
                // current user's currency label.
                DecimalFormat df = new DecimalFormat("#,##0.00");
                String amount = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true)
                        + df.format(credit);
                tvAmount.setText(amount);
                
                Button yes = (Button) dialog.findViewById(R.id.dialogButtonOK);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK opens the guide URL from the string resources in a web view and then
                        // closes the dialog, while Cancel only closes it.
                        WebCommonHelper.openUserGuideWebView(activity, activity.getString(R.string.static_url_guide));
                        dialog.dismiss();
                    }
                });
                Button no = (Button) dialog.findViewById(R.id.dialogButtonCancel);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
    
    @Override
    public void onUserUpdated(final GTUser currentUser) {
        // The bitmap is requested at the notification large-icon size taken from dimension
        // resources.
        int largeIconWidth = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.notification_large_icon_width);
        int largeIconHeight = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.notification_large_icon_height);
        // The image URI comes from DisplayHelper for this user, and R.drawable.ic_business_adult
        // is passed along with it to the loader.
        GetBitmapFromUrlObserver.getBitmap(DisplayHelper.getUserImageUri(currentUser, false), R.drawable.ic_business_adult, largeIconWidth, largeIconHeight)
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bitmap bitmap) throws Exception {
                        // Posting uses the application context, because the listener has no
                        // activity of its own.
                        showFriendRequestNotification(ApplicationBase.getInstance().getApplicationContext(), currentUser, bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // If loading fails, the stack trace is printed and no notification is
                        // posted.
                        throwable.printStackTrace();
                    }
                });
    }
    
    @Override
    public boolean isNotificationsEnabled() {
        // The notification switch is simply the application's isQuickBloxProduction flag.
        return GTDApplication.getGTDApplication().isQuickBloxProduction();
    }
    
    @Override
    public void onSearchCommand(SearchCMDNodeBase cmdNodeBase, Map<String, String> cMDParameters) {
        // Analytics are sent only for commands that carry a keywords parameter, and the keyword
        // text becomes the event label.
        if (cMDParameters.containsKey("keywords")) {
            HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                    .setCategory(GoogleAnalyticsData.TActionSearch.getCategoryLabel())
                    .setAction(GoogleAnalyticsData.TActionSearch.ESearchByKey.getLabel())
                    .setLabel(cMDParameters.get("keywords"));
            // The default search category is replaced by the node's category name whenever the
            // node has a category type.
            if (cmdNodeBase.getCategoryType() != null) {
                event.setCategory(cmdNodeBase.getCategoryType().getName());
            }
            GTDApplication.getTracker().send(event.build());
        }
    }
    
    @Override
    public void onVideoCall(QBRTCSession session, NewsFeedChatSessionPrivate session1to1) {
        // Every session handed here opens RTCCallActivity as an incoming call, and the conference
        // type is taken from the QuickBlox session.
        RTCCallActivity.startCall(ApplicationBase.getInstance().getApplicationContext(),
                session.getConferenceType(), session1to1, TQBWebRTCCallDirectionType.INCOMING);
    }
    
    @Override
    public void onSessionEnded() {
        // When a session ends, IncomeCallListenerService is started through the application
        // context.
        Intent intent = new Intent(ApplicationBase.getInstance().getApplicationContext(),
                IncomeCallListenerService.class);
        ApplicationBase.getInstance().getApplicationContext().startService(intent);
    }
    
    @Override
    public Single<Boolean> observeAvailability() {
        // The Single returned here is the push unregistration result from PushManager.
        return PushManager.getInstance().unregisterPush();
    }
    
    @Override
    public Notification buildChatNotification(NewsFeedChatSessionBase chatSession, ChatSessionNotificationManager.ChatSessionNotificationAction notificationType,
                                              String ticker, String title, String message, int numberOfUnreadMessage, Bitmap sessionIcon) {
        final Intent intent;
        // The notification type decides where a tap leads: a group join or a chat opens the chat
        // page for that session, and a group removal opens the main screen.
        switch (notificationType) {
            case EGroupJoin:
                intent = new Intent(GTDApplication.getInstance(), ChatPageSubActivity.class);
                intent.putExtra("INTENT_EXTRA_CHAT_SESSION_MID", chatSession.getObjectId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case EGroupRemove:
                intent = Navigator.createMainIntent(GTDApplication.getInstance());
                // NEW_TASK together with CLEAR_TASK clears the existing task before the main
                // screen opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case EChat:
                intent = new Intent(ApplicationBase.getInstance(), ChatPageSubActivity.class);
                intent.putExtra("INTENT_EXTRA_CHAT_SESSION_MID", chatSession.getObjectId());
                
                ActivityManager am = (ActivityManager) ApplicationBase.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                // Only the top task is requested; if there is no task or no top activity, the
                // class name is left empty.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                String className = (taskInfo != null && !taskInfo.isEmpty() && taskInfo.get(0).topActivity != null)
                        ? taskInfo.get(0).topActivity.getClassName() : "";
                
                // Unless the top activity's class name contains MainActivity, the chat page gets
                // the back-key extra as false; an empty name also takes this branch.
                if (!className.contains("MainActivity"))
                    intent.putExtra("INTENT_EXTRA_DEAL_WITH_BACK_KEY", false);
                
                // setFlags replaces any earlier flags, so CLEAR_TOP is the only flag on this
                // intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            default:
                intent = null;
                break;
        }
        
        // The request code comes from the session id, so each chat session keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT only refreshes the extras of that session.
        int chatRequestCode = chatSession != null ? String.valueOf(chatSession.getObjectId()).hashCode() : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(GTDApplication.getInstance(),
                chatRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // The notification has low priority, cancels itself when tapped, and shows the unread
        // count through setNumber.
        return new NotificationCompat.Builder(ApplicationBase.getInstance())
                .setTicker(ticker)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setLargeIcon(sessionIcon)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setNumber(numberOfUnreadMessage)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }
    
    /**
     * Posts a friend request notification: a tap opens the user's profile, and two actions reject
     * or accept the request through AddFriendNotificationActivity.
     */
    private void showFriendRequestNotification(final Context context, GTUser user, Bitmap image) {
        // The random code is the notification id and also the request code of the content, accept
        // and reject intents. Each friend request therefore gets its own notification and its own
        // intents.
        Random random = new Random();
        int requestCode = random.nextInt();
        Intent intent = new Intent(context, UserProfileActivity.class);
        // NEW_TASK is required because the activity can be started from a context that is not an
        // activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_EXTRA_USER", user);
        // A tap passes the user to the profile screen with the accept-invite extra set to false.
        intent.putExtra("INTENT_EXTRA_IS_ACCEPTFRIEND_INVITE", false);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        
        PendingIntent rejectedIntent = AddFriendNotificationActivity.createRejectPendingIntent(requestCode, user, context);
        PendingIntent acceptIntent = AddFriendNotificationActivity.createAcceptPendingIntent(requestCode, user, context);
        
        // The default notification sound plays together with the default vibration.
        Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(context)
                .addAction(R.drawable.ic_close, ApplicationBase.getInstance().getApplicationContext().getString(R.string.common_button_reject), rejectedIntent)
                .addAction(R.drawable.ic_done, ApplicationBase.getInstance().getApplicationContext().getString(R.string.common_button_accept), acceptIntent)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setLargeIcon(image)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setContentTitle(context.getString(R.string.contacts_alert_friendRequest))
                .setContentText(user.getEmail())
                .setAutoCancel(true)
                .setSound(alarmUri)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same random code as the intents ties this notification to its own
        // actions.
        notificationManager.notify(requestCode, notification);
    }
}
