/*
 * Runs one QuickBlox WebRTC audio or video call screen, incoming or outgoing, for a private
 * news-feed chat session. Callers launch it through startCall or startCallForResult with
 * direction, conference type and session object id extras. setupContent reads these, and
 * onServicesReady requests the needed permissions. On grant, it shows either an incoming-call
 * fragment guarded by an answer timeout or a conversation fragment that opens a new outgoing
 * session. EventBus events from the RTC layer then drive the ringtone, control enabling, the
 * isDisconnected flag and finishing, and outgoing calls end with a GTCallInfo result. The current
 * session held by QBWebRTCManager is shared state; the close handler and onDestroy both clear it.
 */
package com.teltalin.gtdollar.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCConnClosedForUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCConnConnectedToUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCConnConnectionFailedWithUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCConnDisconnectedFromUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCConnDisconnectedTimeoutFromUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCConnError;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCConnStartConnectToUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCSessionCallRejectByUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCSessionClosed;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCSessionReceiveHangUpFromUser;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCSessionStartClose;
import com.teltalin.gtdollar.core.event.qbwebrtc.EventOnRTCSessionUserNotAnswer;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.chat.GTCallInfo;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.quickblox.QBWebRTCManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.webrtc.RTCConversationAudioFragment;
import com.teltalin.gtdollar.ui.webrtc.RTCConversationBaseFragment;
import com.teltalin.gtdollar.ui.webrtc.RTCConversationVideoFragment;
import com.teltalin.gtdollar.ui.webrtc.RTCIncomeCallFragment;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCConfig;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class RTCCallActivity extends BaseActivity {

    final private static String TAG = LogUtil.getTag(RTCCallActivity.class);

    /**
     * Set in initCallView from callDirection; it decides whether the answer timer is stopped and
     * whether closing returns a result or just finishes.
     */
    private boolean isIncomingCall;

    private TQBWebRTCCallDirectionType callDirection;
    private QBRTCTypes.QBConferenceType conferenceType;

    /**
     * Looked up by object id in setupContent; it supplies the opponent user id for a new session
     * and the object id passed to the conversation fragment.
     */
    private NewsFeedChatSessionPrivate chatSession;

    /**
     * The task and handler are created together only by initIncomeCallTimer, so they exist only on
     * the incoming path that found a session.
     */
    private Runnable incomeCallTimeoutTask;
    private Handler handler;
    /**
     * Non-null only between startRingtone and stopRingtone; stopRingtone sets it back to null.
     */
    private MediaPlayer ringtonePlayer;
    /**
     * Starts true, turns false in markConnected once the peer connects, and turns true again when
     * the session closes. onDestroy hangs up or rejects only while it is false. onNetworkChanged
     * closes the screen only while it is true.
     */
    private boolean isDisconnected = true;

    public static void startCall(Context context, QBRTCTypes.QBConferenceType conferenceType, NewsFeedChatSessionPrivate newsFeedChatSessionPrivate, TQBWebRTCCallDirectionType directionType) {
        // A request code of 0 fails the positive check in startCallForResult, so the screen is
        // opened with plain startActivity and returns no result.
        startCallForResult(context, conferenceType, newsFeedChatSessionPrivate, directionType, 0);
    }

    public static void startCallForResult(Context context, QBRTCTypes.QBConferenceType conferenceType, NewsFeedChatSessionPrivate newsFeedChatSessionPrivate, TQBWebRTCCallDirectionType directionType, int requestCode) {
        Intent intent = new Intent(context, RTCCallActivity.class);
        intent.putExtra("INTENT_EXTRA_CALL_DIRECTION_TYPE", directionType);
        intent.putExtra("INTENT_EXTRA_CALL_TYPE", conferenceType);
        intent.putExtra("INTENT_EXTRA_NEWS_FEED_CHAT_SESSION_MID", newsFeedChatSessionPrivate.getObjectId());
        if (directionType == TQBWebRTCCallDirectionType.INCOMING) {
            // Incoming calls get a new task so the screen can be launched from a context that has
            // no activity task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A positive code goes through startActivityForResult on the context cast to Activity, so
        // callers asking for a result must pass an Activity.
        if (requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Always reports RESULT_OK; the outcome lives in the GTCallInfo status and duration, plus the
     * conference type, so the caller can tell a rejection, a check or a timed call apart.
     */
    private void finishWithResult(GTCallInfo.CallStatus callStatus, long duration) {
        // build call info
        GTCallInfo callInfo = new GTCallInfo(callStatus);
        callInfo.setCallDuration(duration);

        // send result back to the caller
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_CALL_INFO", callInfo);
        intent.putExtra("INTENT_EXTRA_CALL_CONFERENCE_TYPE", conferenceType);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Without a current session there is nothing to answer, so the screen closes; otherwise the
     * answer timeout is armed before the incoming fragment appears.
     */
    private void addIncomeCallFragment(QBRTCSession session) {
        if (session != null) {
            initIncomeCallTimer();
            startIncomeCallTimer();
            RTCIncomeCallFragment fragment = new RTCIncomeCallFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, "income_call_fragment")
                    .commit();
        } else {
            Log.d(TAG, "SKIP addIncomeCallFragment method");
            finish();
        }
    }

    /**
     * Reached only after permissions are granted; a direction that is neither INCOMING nor
     * OUTGOING leaves the layout with no fragment.
     */
    private void initCallView() {
        this.setContentView(R.layout.activity_qb_web_rtc_call);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setTitle(R.string.app_name);
        }

        if (callDirection == TQBWebRTCCallDirectionType.INCOMING) {
            isIncomingCall = true;
            addIncomeCallFragment(QBWebRTCManager.getInstance().getCurrentSession());
        } else if (callDirection == TQBWebRTCCallDirectionType.OUTGOING) {
            isIncomingCall = false;
            addConversationFragment(chatSession, conferenceType, callDirection);
        }
    }

    /**
     * Disables the conversation controls while a call is being torn down; it does nothing when no
     * conversation fragment is shown.
     */
    private void resetConversationFragment() {
        RTCConversationBaseFragment fragment = (RTCConversationBaseFragment) getSupportFragmentManager()
                .findFragmentByTag("conversation_call_fragment");
        if (fragment != null)
            fragment.setControlsEnabled(false);
    }

    private void initIncomeCallTimer() {
        // The handler posts to the looper of the calling thread, and the timeout task runs there.
        handler = new Handler(Looper.myLooper());

        incomeCallTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // While the incoming fragment is still shown, the call was never answered, so it
                // is rejected and the screen closes. If the user already accepted, the
                // conversation fragment is shown but the timer stops only on connect or close, so
                // a call that never connects is hung up instead.
                RTCIncomeCallFragment incomeCallFragment = (RTCIncomeCallFragment) getSupportFragmentManager()
                        .findFragmentByTag("income_call_fragment");
                if (incomeCallFragment != null) {
                    rejectIncomingCall();
                    finish();
                } else {
                    RTCConversationBaseFragment conversationFragment = (RTCConversationBaseFragment) getSupportFragmentManager()
                            .findFragmentByTag("conversation_call_fragment");
                    if (conversationFragment != null) {
                        resetConversationFragment();
                        stopRingtone();
                        hangUpCall();
                    }
                }
            }
        };
    }

    private void startIncomeCallTimer() {
        // The answer window is QBRTCConfig's interval in seconds, converted to uptime
        // milliseconds; an interval of 30 would schedule the task at uptimeMillis() + 30000.
        handler.postAtTime(incomeCallTimeoutTask, SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(QBRTCConfig.getAnswerTimeInterval()));
    }

    private void stopIncomeCallTimer() {
        Log.d(TAG, "stopIncomeCallTimer");
        // Removes only the pending timeout task; it relies on initIncomeCallTimer having created
        // the handler.
        handler.removeCallbacks(incomeCallTimeoutTask);
    }

    private void markConnected() {
        this.isDisconnected = false;
    }

    private void startRingtone() {
        // play ringing
        ringtonePlayer = MediaPlayer.create(this, R.raw.beep);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();
    }

    private void stopRingtone() {
        if (ringtonePlayer != null) {
            // stop can throw when the player is in an unexpected state; the exception is only
            // logged, so release and the reset to null still happen and later calls do nothing.
            try {
                ringtonePlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Without extras, direction, type and chat session all stay null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            this.callDirection = (TQBWebRTCCallDirectionType) bundle.getSerializable("INTENT_EXTRA_CALL_DIRECTION_TYPE");
            this.conferenceType = (QBRTCTypes.QBConferenceType) bundle.getSerializable("INTENT_EXTRA_CALL_TYPE");

            // load chat session
            String nfcspMid = bundle.getString("INTENT_EXTRA_NEWS_FEED_CHAT_SESSION_MID");
            NewsFeedChatSessionManager nfcsManager = NewsFeedChatSessionManager.getInstance();
            // The stored session is cast to the private kind, since only private sessions carry
            // the single opponent user id used for a new call.
            this.chatSession = (NewsFeedChatSessionPrivate) nfcsManager.getSession(nfcspMid);
        }
    }

    public void addConversationFragment(NewsFeedChatSessionPrivate newsFeedChatSessionPrivate, QBRTCTypes.QBConferenceType conferenceType, TQBWebRTCCallDirectionType callDirectionType) {
        QBRTCSession currentSession = QBWebRTCManager.getInstance().getCurrentSession();
        // Only an outgoing call with no existing session starts the ringtone and creates a session
        // with the one opponent. An accepted incoming call reuses the session QBWebRTCManager
        // already holds.
        if (currentSession == null && callDirectionType == TQBWebRTCCallDirectionType.OUTGOING) {
            startRingtone();
            try {
                ArrayList<Integer> userIds = new ArrayList<>();
                userIds.add(newsFeedChatSessionPrivate.getUserId());
                QBRTCSession newSession = QBRTCClient.getInstance().createNewSessionWithOpponents(userIds, conferenceType);
                QBWebRTCManager.getInstance().setCurrentSession(newSession);
                Log.d(TAG, "addConversationFragmentStartCall. Set session " + newSession);
            } catch (IllegalStateException e) {
                // If session creation fails, the message is shown, but the conversation fragment
                // is still added below.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        RTCConversationBaseFragment fragment;
        // Video conferences get the video fragment; every other conference type falls back to
        // audio.
        if (QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO.equals(conferenceType)) {
            fragment = new RTCConversationVideoFragment();
        } else {
            fragment = new RTCConversationAudioFragment();
        }
        Bundle bundle = new Bundle();
        // The fragment receives the direction as its int code and the chat session by object id,
        // rather than the objects themselves.
        bundle.putInt("INTENT_EXTRA_CALL_DIRECTION_TYPE", callDirectionType.getCode());
        bundle.putString("INTENT_EXTRA_NEWS_FEED_CHAT_SESSION_MID", newsFeedChatSessionPrivate.getObjectId());
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment,
                        "conversation_call_fragment")
                .commit();
    }

    @Override
    protected void onNetworkChanged(boolean isConnected) {
        if (!isConnected) {
            Log.d(TAG, "Internet is turned off");
            // The screen closes on network loss only before the peer connects or after the session
            // has closed. During a connected call, losing the network is left to the RTC
            // connection events.
            if (this.isDisconnected) {
                QBRTCSession currentSession = QBWebRTCManager.getInstance().getCurrentSession();
                if (currentSession != null) {
                    Log.d(TAG, "currentSession NOT null");
                    resetConversationFragment();
                    stopRingtone();
                    hangUpCall();
                } else {
                    Log.d(TAG, "Call finish() on activity");
                }
                finish();
            }
        } else {
            Log.d(TAG, "Internet is turned on");
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // check if this current session
        if (callDirection == TQBWebRTCCallDirectionType.INCOMING && com.teltalin.gtdollar.core.quickblox.QBWebRTCManager.getInstance().getCurrentSession() == null) {
            Navigator.openMainNewTask(this);
            finish();
            return;
        }

        int messageResId;
        String[] requiredPermissions = null;
        String message = "";
        // Video calls need camera and microphone, and audio calls need only the microphone; the
        // message shown with the request is picked to match.
        switch (this.conferenceType) {
            case QB_CONFERENCE_TYPE_VIDEO:
                requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                messageResId = R.string.common_permission_access_camera_microphone;
                message = getString(messageResId);
                break;
            case QB_CONFERENCE_TYPE_AUDIO:
                requiredPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
                messageResId = R.string.common_permission_access_microphone;
                message = getString(messageResId);
                break;
        }
        RequestPermissionsObserver.requestPermissions(requiredPermissions, message)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            initCallView();
                        } else {
                            // Denial and errors both reject any pending call and close the screen;
                            // rejectIncomingCall does nothing when no session exists.
                            rejectIncomingCall();
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        rejectIncomingCall();
                        finish();
                    }
                });
    }

    @Override
    protected boolean usesEventBus() {
        // The onEvent handlers below depend on this returning true.
        return true;
    }

    @Override
    protected boolean usesNetworkReceiver() {
        // onNetworkChanged depends on this returning true.
        return true;
    }

    public void rejectIncomingCall() {
        QBRTCSession currentSession = QBWebRTCManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            // Rejects with an empty header map; with no current session the call is skipped.
            currentSession.rejectCall(new HashMap<String, String>());
        }
    }

    @Override
    public void onAttachedToWindow() {
        // if a screen is locked, showing incoming call activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * With back suppressed, the screen ends only through call actions, events, the timeout or
     * network loss.
     */
    @Override
    public void onBackPressed() {
        // Suppress back button
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a connected call is ended here: an active session is hung up and a new one is
        // rejected, while a closed call was already marked disconnected.
        if (!isDisconnected) {
            QBRTCSession currentSession = QBWebRTCManager.getInstance().getCurrentSession();
            if (currentSession != null) {
                if (currentSession.getState() == QBRTCSession.QBRTCSessionState.QB_RTC_SESSION_ACTIVE) {
                    hangUpCall();
                } else if (currentSession.getState() == QBRTCSession.QBRTCSessionState.QB_RTC_SESSION_NEW) {
                    rejectIncomingCall();
                }
            }
        }
        // The shared session is always cleared, so the next call starts with no stale session.
        QBWebRTCManager.getInstance().setCurrentSession(null);
    }

    // ----------------------------  Events Handler ----------------------------------

    /**
     * EventBus event handler
     */

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCConnClosedForUser event) {
        Utils.showSnackbar(this, R.string.chat_connection_status_closed);
        Log.d(TAG, "onConnectionClosedForUser()");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCConnConnectedToUser event) {
        // Connecting is what ends the answer window and enables the conversation controls.
        markConnected();
        if (isIncomingCall) {
            stopIncomeCallTimer();
        }
        RTCConversationBaseFragment fragmentCall = (RTCConversationBaseFragment) getSupportFragmentManager()
                .findFragmentByTag("conversation_call_fragment");
        if (fragmentCall != null) {
            fragmentCall.setControlsEnabled(true);
            fragmentCall.onCallConnected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCConnConnectionFailedWithUser event) {
        Utils.showSnackbar(this, R.string.chat_connection_status_connection_failed);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCConnDisconnectedFromUser event) {
        Utils.showSnackbar(this, R.string.chat_connection_status_disconnected);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCConnDisconnectedTimeoutFromUser event) {
        Utils.showSnackbar(this, R.string.chat_connection_status_time_out);
        // A disconnect timeout is treated as the end of the call: the session is hung up and the
        // screen closes without a result.
        hangUpCall();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCConnError event) {
        Utils.showSnackbarText(this, event.getException().getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCConnStartConnectToUser event) {
        // The outgoing ring stops as soon as the connection attempt starts, before the peer is
        // fully connected.
        stopRingtone();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCSessionCallRejectByUser event) {
        Utils.showSnackbar(this, R.string.chat_connection_status_rejected);
        stopRingtone();
        // A rejection returns REJECT with zero duration to the caller.
        finishWithResult(GTCallInfo.CallStatus.CALL_STATUS_REJECT, 0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCSessionClosed event) {
        if (isIncomingCall) {
            stopIncomeCallTimer();
            Log.d(TAG, "isIncomingCall - " + isIncomingCall);
        }
        // The shared session is cleared before the duration is read, so onDestroy and later
        // launches see no session.
        QBWebRTCManager.getInstance().setCurrentSession(null);
        Log.d(TAG, "Stop session");

        long duration = 0;
        RTCConversationBaseFragment fragmentCall = (RTCConversationBaseFragment) getSupportFragmentManager()
                .findFragmentByTag("conversation_call_fragment");
        if (fragmentCall != null)
            duration = fragmentCall.stopChronometer();
        this.isDisconnected = true;
        if (!isIncomingCall) {
            // Outgoing calls report CANCEL when no time elapsed and DURATION otherwise; for
            // example, 0 gives CANCEL and 42 gives DURATION with 42. Incoming calls just finish.
            finishWithResult(duration == 0 ? GTCallInfo.CallStatus.CALL_STATUS_CANCEL : GTCallInfo.CallStatus.CALL_STATUS_DURATION, duration);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCSessionReceiveHangUpFromUser event) {
        Utils.showSnackbar(this, R.string.chat_connection_status_hung_up);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCSessionStartClose event) {
        // Closing starts by silencing the ring and disabling the controls before the
        // session-closed event arrives.
        stopRingtone();
        resetConversationFragment();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventOnRTCSessionUserNotAnswer event) {
        Utils.showSnackbar(this, R.string.chat_connection_status_no_answer);
        // No answer is reported as CHECK with zero duration.
        finishWithResult(GTCallInfo.CallStatus.CALL_STATUS_CHECK, 0);
    }

    /**
     * Activity Life Cycle
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen silences the ringtone even though the call itself continues.
        stopRingtone();
    }

    public void hangUpCall() {
        QBRTCSession currentSession = QBWebRTCManager.getInstance().getCurrentSession();
        if (currentSession != null) {
            // Hangs up with an empty header map and does nothing when there is no current session.
            currentSession.hangUp(new HashMap<String, String>());
        }
    }
}
