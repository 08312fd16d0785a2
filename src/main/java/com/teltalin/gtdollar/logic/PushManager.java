/*
 * Routes push notifications for the app through one EventBus-registered singleton. registerPush
 * picks GCM or XG, and the chosen provider calls back into registerPushType with its token. That
 * method unregisters any stale token, stores the new one in GTDollarSharedPreferences and
 * registers it with the backend. The two stored tokens, one per type, are the shared state that
 * registerPushType, unregisterPush and the language-change handler all read and clear. Incoming
 * notifications arrive through dispatchNotify, which posts EventBus events or runs account actions
 * by notification type, then shows a system notification that opens the splash screen.
 */
package com.teltalin.gtdollar.logic;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.event.EventCircleNewsUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventMasterCardApproved;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationType;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.UserRegisterDeviceResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.model.PushNotification;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.event.EventLanguageUpdate;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

public class PushManager {

    private static PushManager instance;
    private static String TAG = LogUtil.getTag(PushManager.class);

    private PushManager() {
        MemoryCheckUtil.track(this);
        // register to event bus
        EventBus.getDefault().register(this);
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Does no work: it emits true as soon as it is subscribed.
     */
    public Single<Boolean> initRegistration() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Only a Play services result of exactly SUCCESS selects GCM. Every other result code sends
     * the flow to XG, which first goes through its permission prompts.
     */
    public void registerPush(){
        Context context = GTDApplication.getGTDApplication().getApplicationContext();
       if ( GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS){
           GCMPushManager.getInstance().startGcmRegistration();
       } else {
           GTXGPushManager.getInstance().requestPermissionsAndRegister();
       }
    }

    /**
     * Builds one backend unregister call for each stored token and clears that token from
     * preferences. For XG it also unregisters from the SDK. No request is sent until the combined
     * flowable is subscribed below, and the preferences are already cleared by then. The result is
     * true when there was nothing to unregister or every call completed, and false if any call
     * errored. Errors are never passed on.
     */
    public Single<Boolean> unregisterPush() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                Flowable<BaseResponse> gcmUnregister = null;
                // The token is read and captured by unregisterDevice before setSendGcmToken(null)
                // clears it. Reversing these two steps would send an empty token to the backend.
                if (!TextUtils.isEmpty(GTDollarSharedPreferences.getSendGcmToken())) {
                    gcmUnregister = unregisterDevice(GTDollarSharedPreferences.getSendGcmToken()).toFlowable();
                    GTDollarSharedPreferences.setSendGcmToken(null);
                }
                if (!TextUtils.isEmpty(GTDollarSharedPreferences.getSendXingeToken())){
                    Flowable<BaseResponse> xGUnregister = unregisterDevice(GTDollarSharedPreferences.getSendXingeToken()).toFlowable();
                    GTDollarSharedPreferences.setSendXingeToken(null);
                    GTXGPushManager.getInstance().unregisterPush();
                    if (gcmUnregister != null){
                        // Merging subscribes to both requests at once. onComplete fires only after
                        // both have finished, while the first error ends the stream and yields
                        // false.
                        gcmUnregister = Flowable.merge(gcmUnregister,xGUnregister);
                    } else {
                        gcmUnregister = xGUnregister;
                    }
                }
                if (gcmUnregister != null){
                    gcmUnregister.subscribe(new FlowableSubscriber<BaseResponse>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // request all responses
                            s.request(Long.MAX_VALUE);
                        }

                        // Response bodies are ignored. unregisterDevice emits even a response
                        // whose isOk is false, so a rejected unregister still counts as success
                        // here.
                        @Override
                        public void onNext(BaseResponse baseResponse) {

                        }

                        @Override
                        public void onError(Throwable t) {
                            emitter.onSuccess(false);
                        }

                        @Override
                        public void onComplete() {
                            emitter.onSuccess(true);
                        }
                    });
                } else {
                    emitter.onSuccess(true);
                }

            }
        });
    }

    /**
     * Fails at once when not logged in. Otherwise it queues up to three backend calls: unregister
     * the other type's stored token, unregister this type's old token if it differs, and register
     * the new token. They run merged, and the result is true only after all of them complete.
     * Example: with GCM "a" stored, no XG token, and EGCM with "b", it unregisters "a" and
     * registers "b". With "a" again, it only re-registers "a".
     */
    Single<Boolean> registerPushType(final TPushType pushType, final String token) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {

                if (!GTDollarSharedPreferences.isLogin()) {
                    emitter.onError(new Throwable("if (!GTDollarSharedPreferences.isLoggedIn()) {"));
                    return;
                }

                Flowable<BaseResponse> flowable = null;
                Single<BaseResponse> unregisterDevice = null;
                switch (pushType) {
                    case EGCM: {
                        // unregister push notification type
                        if (!TextUtils.isEmpty(GTDollarSharedPreferences.getSendXingeToken())){
                            unregisterDevice = unregisterDevice(GTDollarSharedPreferences.getSendXingeToken());
                            flowable = unregisterDevice.toFlowable();
                            // Clearing the XG token here, and its SDK registration on the next
                            // line, ensures that after a GCM registration only the GCM token is
                            // stored.
                            GTDollarSharedPreferences.setSendXingeToken(null);
                            GTXGPushManager.getInstance().unregisterPush();
                        }
                        // The old GCM token is not nulled in this branch because it is overwritten
                        // with the new token right below. An empty or absent previous token
                        // produces no unregister call.
                        if (!Utils.objectsEqual(GTDollarSharedPreferences.getSendGcmToken(),token)
                                && !TextUtils.isEmpty(GTDollarSharedPreferences.getSendGcmToken())){
                            unregisterDevice = unregisterDevice(GTDollarSharedPreferences.getSendGcmToken());
                            if (flowable != null){
                                flowable = Flowable.merge(flowable,unregisterDevice.toFlowable());
                            } else {
                                flowable = unregisterDevice.toFlowable();
                            }
                        }

                        // register push notification type
                        GTDollarSharedPreferences.setSendGcmToken(token);
                        // The new token was written to preferences on the line above, before the
                        // backend has answered. If this request fails, preferences still hold the
                        // token.
                        Flowable<BaseResponse> registerDevice = registerDevice(token,false).toFlowable();
                        if (flowable != null){
                            flowable = Flowable.merge(flowable,registerDevice);
                        } else {
                            flowable = registerDevice;
                        }

                        // subscribe to push notification for quickblox
                        if (QBChatManager.getInstance().getConnectStatus() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
                            // The chat push subscription runs only while the chat connection is
                            // up. It is fire-and-forget: its outcome does not affect the Single
                            // this method returns, and errors are only logged.
                            QBChatManager.getInstance().subscribePush(token).subscribe(new SingleObserver<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(Boolean success) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.error(TAG, "Register Device " + e.getMessage());
                                }
                            });
                        }
                        break;
                    }
                    case EXinGe:{
                        // Unlike the GCM branch, the old GCM token is only cleared from
                        // preferences and unregistered on the backend. No SDK-side GCM unregister
                        // happens here.
                        if (!TextUtils.isEmpty(GTDollarSharedPreferences.getSendGcmToken())){
                            unregisterDevice = unregisterDevice(GTDollarSharedPreferences.getSendGcmToken());
                            flowable = unregisterDevice.toFlowable();
                            GTDollarSharedPreferences.setSendGcmToken(null);
                        }
                        if (!Utils.objectsEqual(GTDollarSharedPreferences.getSendXingeToken(),token)
                                && !TextUtils.isEmpty(GTDollarSharedPreferences.getSendXingeToken())) {
                            unregisterDevice = unregisterDevice(GTDollarSharedPreferences.getSendXingeToken());
                            if (flowable != null) {
                                flowable = Flowable.merge(flowable, unregisterDevice.toFlowable());
                            } else {
                                flowable = unregisterDevice.toFlowable();
                            }
                        }
                        GTDollarSharedPreferences.setSendXingeToken(token);
                        Flowable<BaseResponse> registerDevice = registerDevice(token,true).toFlowable();
                        if (flowable != null){
                            flowable = Flowable.merge(flowable, registerDevice);
                        } else {
                            flowable = registerDevice;
                        }
                        break;
                    }
                }
                // Both switch branches end by appending the register call, so for either push type
                // flowable holds at least one request here.
                flowable.subscribe(new FlowableSubscriber<BaseResponse>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // request all responses
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are passed on as errors here, whereas unregisterPush maps them to
                        // false. GTXGPushManager's error consumer therefore receives any failure
                        // from the merged calls.
                        emitter.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onSuccess(true);
                    }
                });


            }
        });
    }

    /**
     * Sends nothing until subscribed. The API call is wrapped by APITranslate.withLoginRetry, and
     * any response, including one with isOk false, is emitted as success. Only a thrown error
     * becomes onError.
     */
    private Single<BaseResponse> unregisterDevice(final String token) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                Log.d(TAG, "start userUnregisterDevice: token = " + token);
                APITranslate.withLoginRetry(ApiManager.getApiService().userUnregisterDevice(token)).subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        Log.d(TAG, baseResponse.isOk() ? "userUnregisterDevice success" : "userUnregisterDevice error: " + baseResponse.getErrorMessage());
                        emitter.onSuccess(baseResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "userUnregisterDevice error: " + throwable.getMessage());
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * Sends the device model from Build.MODEL, the token, the platform string "Android" and the
     * isXinge flag, which tells the backend which push type the token belongs to.
     */
    private Single<BaseResponse> registerDevice(final String token,final boolean isXinge) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                Log.d(TAG, "start userRegisterDevice: token = " + token + "; isXinge = " + isXinge);
                APITranslate.withLoginRetry(ApiManager.getApiService().userRegisterDevice(Build.MODEL, token, "Android",isXinge)).subscribe(new Consumer<UserRegisterDeviceResponse>() {
                    @Override
                    public void accept(UserRegisterDeviceResponse baseResponse) throws Exception {
                        Log.d(TAG, baseResponse.isOk() ? "userRegisterDevice success" : "userRegisterDevice error: " + baseResponse.getErrorMessage());
                        emitter.onSuccess(baseResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "userRegisterDevice error: " + throwable.getMessage());
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * pushType is used only for logging. A null type skips every in-app action, and types not
     * named in the switch do nothing. After that, any non-empty message is shown as a system
     * notification, with type 0 when absent, and triggers a news-feed refresh. A push with an
     * empty message therefore only runs the side effects.
     */
    void dispatchNotify(TPushType pushType, int notifyId, String message, Integer type, String extraInfo) {
        Log.d(TAG, "handleNotify: pushType = " + pushType + "; notificationId = " + notifyId + "; message = " + message + "; type = " + type + "; extraInfo = " + extraInfo);
        if (type != null) {
            TNewsFeedNotificationType notificationType = TNewsFeedNotificationType.fromValue(type);
            switch (notificationType) {
                case UserActivated:
                    GTAccountManager.getInstance().refreshUserMe();
                    break;
                case KickOutNotification:
                    // The multiple-device dialog appears only if a current activity exists and is
                    // not paused. Otherwise this notification type has no visible effect beyond
                    // the system notification.
                    BaseActivity activity = BaseActivity.getInstance().get();
                    if (activity != null && !activity.paused) {
                        UIDialogHelper.showMultipleDeviceLoginDialog(activity);
                    }
                    break;
                case ChangePasswordNotification:
                    // The kickout flag is set after logoutAndNotify returns, as a flag stored in
                    // preferences.
                    GTLogoutManager.getInstance().logoutAndNotify();
                    GTDollarSharedPreferences.setKickout(true);
                    break;
                case NewsUpdated:
                    EventBus.getDefault().post(new EventCircleNewsUpdate());
                    break;
                // Every payment, refund, credit and cash type falls through to the same single
                // EventRefreshBalance post.
                case OrderPaidForCustomer:
                case OrderPaidForBiz:
                case QrOrderPaidForCustomer:
                case QrOrderPaidForBiz:
                case RefundPlacedForCustomer:
                case RefundPlacedForBiz:
                case RefundedForCustomer:
                case RefundedForBiz:
                case ApplyCreditApplicationPaid:
                case SentCredit:
                case ReceivedCredit:
                case SentCash:
                case SendCreditHeld:
                case SendCashHeld:
                case SendCashFailed:
                case ReceivedCash:
                case AAPaymentPaid:
                case AAPaymentReceived:
                case ApplyTopUpPaid:
                case NewUserAddContactReward:
                    EventBus.getDefault().post(new EventRefreshBalance());
                    break;
                case ApplyMasterCardApproved:
                    EventBus.getDefault().post(new EventMasterCardApproved());
                    break;
            }
        }
        // The message check guards only the system notification and the refresh event. The
        // type-specific actions above have already run regardless of the message.
        if (!TextUtils.isEmpty(message)) {
            showNotification(notifyId, message, type == null ? 0 : type, extraInfo);
            postRefreshNewsFeed();
        }
    }

    /**
     * Wraps id, message, type and extraInfo in a PushNotification. The splash screen receives it
     * under "EXTRA_PUSH_NOTIFICATION" with the custom push action when the user taps the
     * notification. The notification auto-cancels on tap and plays the default notification sound.
     */
    private void showNotification(int notifyID, String message, int type, String extraInfo) {

        Context context = GTDApplication.getGTDApplication().getApplicationContext();

        PushNotification pushNotification = new PushNotification(notifyID, message, type, extraInfo);

        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above the splash activity if it is already
        // in the task.
        Intent intent = Navigator.createSplashIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_PUSH_NOTIFICATION", pushNotification);
        intent.setAction("com.teltalin.gtdollar.action_push_notification");

        // The notification id is the request code, so each notification keeps its own intent.
        // FLAG_UPDATE_CURRENT refreshes the extras; FLAG_ONE_SHOT lets the intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notif_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same notifyID serves as the PendingIntent request code and as the notification id. A
        // later push with an equal id replaces the notification shown here.
        notificationManager.notify(notifyID/*ID of notification*/, notificationBuilder.build());
    }

    private void postRefreshNewsFeed() {
        EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess event) {

    }

    /**
     * When logged in, re-sends the stored token to the backend register call. The GCM token wins
     * if both are stored. Preferences are not changed and nothing is unregistered. A failure only
     * prints the stack trace.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLanguageUpdate event) {
        if (!GTDollarSharedPreferences.isLogin()) return;

        boolean isXinge = false;
        String token = null;
        if (!TextUtils.isEmpty(GTDollarSharedPreferences.getSendGcmToken())){
            token = GTDollarSharedPreferences.getSendGcmToken();
        } else if (!TextUtils.isEmpty(GTDollarSharedPreferences.getSendXingeToken())){
            token = GTDollarSharedPreferences.getSendXingeToken();
            isXinge = true;
        }

        if (!TextUtils.isEmpty(token)){
            registerDevice(token,isXinge).subscribe(new Consumer<BaseResponse>() {
                @Override
                public void accept(BaseResponse baseResponse) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * define enum for push type.
     */
    enum TPushType {
        /**
         * EGCM selects the GCM branch of registerPushType, and EXinGe selects the XG branch, which
         * registers with isXinge true.
         */
        EGCM, EXinGe
    }
}
