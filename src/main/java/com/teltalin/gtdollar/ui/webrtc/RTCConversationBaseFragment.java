/*
 * Base for the call screens. It holds the chat session, call direction and conference type that
 * subclasses fill in, and it wraps the current QuickBlox RTC session from QBWebRTCManager for
 * audio output, microphone and hang-up. onCreate builds a receiver for headset plug and SCO audio
 * broadcasts. The receiver is registered in onStart, unregistered in onStop, and passes the state
 * extra to the subclass's setSpeakerOn. onStart also accepts or starts the call once per fragment
 * instance, depending on the direction.
 */
package com.teltalin.gtdollar.ui.webrtc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.quickblox.QBWebRTCManager;
import com.teltalin.gtdollar.ui.activity.RTCCallActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import java.util.HashMap;
import java.util.Map;

abstract public class RTCConversationBaseFragment extends BaseFragment {
    private final static String logTag = LogUtil.getTag(RTCConversationBaseFragment.class);

    // UI data
    NewsFeedChatSessionPrivate chatSession;
    TQBWebRTCCallDirectionType callDirectionType;

    QBRTCTypes.QBConferenceType conferenceType;

    /**
     * Holds the last value passed to setAudioEnabled. It starts true, so the first toggle mutes,
     * and it is left unchanged when there is no current session.
     */
    private boolean micEnabled = true;
    /**
     * Makes sure the call is accepted or started only once, even though onStart runs again after
     * each stop and start of the fragment.
     */
    private boolean callStarted;

    private IntentFilter audioIntentFilter;
    private AudioStreamReceiver audioStreamReceiver;

    /* Helper */

    void loadConferenceType() {
        // With no current session, conferenceType keeps its previous value, which is null on the
        // first call.
        QBRTCSession session = QBWebRTCManager.getInstance().getCurrentSession();
        if (session !=null) {
            conferenceType = session.getConferenceType();
        }
    }

    boolean switchAudioOutput() {
        if (QBWebRTCManager.getInstance().getCurrentSession() != null) {

            Log.d(logTag, "Dynamic switched!");

            // Returns whatever the session reports; false is returned only when there is no
            // session.
            return QBWebRTCManager.getInstance().getCurrentSession().switchAudioOutput();
        }

        return false;
    }

    void toggleMicrophone() {
        if (QBWebRTCManager.getInstance().getCurrentSession() != null) {
            if (micEnabled) {
                Log.d(logTag, "Mic is off!");
                QBWebRTCManager.getInstance().getCurrentSession().setAudioEnabled(false);
                micEnabled = false;
            } else {
                Log.d(logTag, "Mic is on!");
                QBWebRTCManager.getInstance().getCurrentSession().setAudioEnabled(true);
                micEnabled = true;
            }
        }
    }

    /**
     * Hang-up is delegated to the host activity, so the fragment must be attached to an
     * RTCCallActivity.
     */
    void endCall() {
        Log.d(logTag, "Call is stopped");
        ((RTCCallActivity) getActivity()).hangUpCall();
    }

    /* Life cycle phase */

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        audioIntentFilter = new IntentFilter();
        audioIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        audioIntentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

        audioStreamReceiver = new AudioStreamReceiver();
    }

    @Override
    public void onStart() {
        // The receiver is registered before super.onStart and unregistered after super.onStop, so
        // it is live exactly between these two callbacks.
        getActivity().registerReceiver(audioStreamReceiver, audioIntentFilter);
        super.onStart();
        QBRTCSession session = QBWebRTCManager.getInstance().getCurrentSession();
        if (!callStarted && session != null) {
            if (callDirectionType == TQBWebRTCCallDirectionType.INCOMING) {
                Log.d(logTag, "acceptCall() from " + logTag);
                // An incoming call is accepted, and the session's own user info is passed back
                // unchanged.
                session.acceptCall(session.getUserInfo());
            } else {

                // An outgoing call uses the session's user info, or a new map when that is null.
                // The caller's display name and profile photo are added, with empty strings for
                // missing values, so both keys are present whenever there is a current user.
                Map<String, String> userInfo = session.getUserInfo();

                if (userInfo == null) {
                    userInfo = new HashMap<String, String>();
                }

                GTUser user = GTAccountManager.getInstance().getCurrentUser();
                if (user != null) {
                    userInfo.put("incomingCallUserName", (user.getDisplayName() != null ? user.getDisplayName() : ""));

                    if (user.getProfilePhoto() != null) {
                        userInfo.put("incomingCallUserProfilePicture", user.getProfilePhoto());
                    } else {
                        userInfo.put("incomingCallUserProfilePicture", "");
                    }
                }

                Log.d(logTag, "startCall() from " + logTag);
                session.startCall(userInfo);
            }

            // This is set after either branch. If there was no session, it stays false and a later
            // onStart tries again.
            callStarted = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(audioStreamReceiver);
    }

    /* Logic phase */

    public abstract void setControlsEnabled(boolean enable);

    protected abstract void setSpeakerOn(boolean state);

    public abstract void onCallConnected();

    public abstract long stopChronometer();

    /* Helper phase */

    private class AudioStreamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These branches only log; the speaker decision below reads the state extra for both
            // actions.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                Log.d(logTag, "ACTION_HEADSET_PLUG " + intent.getIntExtra("state", -1));
            } else if (intent.getAction().equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                Log.d(logTag, "ACTION_SCO_AUDIO_STATE_UPDATED " + intent.getIntExtra("EXTRA_SCO_AUDIO_STATE", -2));
            }

            // A state extra of 0 calls setSpeakerOn(false) and 1 calls setSpeakerOn(true). If the
            // extra is absent, the default of -1 leaves the speaker untouched.
            if (intent.getIntExtra("state", -1) == 0) {
                setSpeakerOn(false);
            } else if (intent.getIntExtra("state", -1) == 1) {
                setSpeakerOn(true);
            }
        }
    }
}
