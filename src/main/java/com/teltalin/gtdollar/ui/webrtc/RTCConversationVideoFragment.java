/*
 * Runs the video screen of an active call. It draws the local and remote video tracks from
 * QuickBlox client callbacks into two GL views, and it drives the call controls: camera on/off,
 * front/back switch, speaker, microphone and hang-up. A chronometer times the connected call. The
 * fragment registers for track callbacks in onCreate and unregisters in onDestroy, but its views
 * exist only between onCreateView and onDestroyView, so callbacks and timer methods check views
 * for null. cameraState records the user's own camera choice so that onPause and onResume can stop
 * and restart video without overriding a user who turned it off.
 */
package com.teltalin.gtdollar.ui.webrtc;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.quickblox.QBWebRTCManager;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBGLVideoView;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;
import com.quickblox.videochat.webrtc.view.VideoCallBacks;

import org.webrtc.VideoRenderer;

public class RTCConversationVideoFragment extends RTCConversationBaseFragment
        implements View.OnClickListener,
        QBRTCClientVideoTracksCallbacks {
    private static final String TAG = LogUtil.getTag(RTCConversationVideoFragment.class);

    @BindView(R.id.chronometer_time)
    Chronometer chronometerTime;
    @BindView(R.id.remoteVideoView)
    QBGLVideoView remoteVideoView;
    @BindView(R.id.localVideoView)
    QBGLVideoView localVideoView;
    @BindView(R.id.imgMyCameraOff)
    ImageView imgMyCameraOff;
    @BindView(R.id.noVideoImageContainer)
    LinearLayout noVideoImageContainer;
    @BindView(R.id.tb_camera_translate)
    ToggleButton tbCameraTranslate;
    @BindView(R.id.tb_switch_camera_status)
    ToggleButton tbSwitchCameraStatus;
    @BindView(R.id.tb_switch_audio_out)
    ToggleButton tbSwitchAudioOut;
    @BindView(R.id.tb_switch_audio_enable)
    ToggleButton tbSwitchAudioEnable;
    @BindView(R.id.ib_hung_up)
    ImageButton ibHungUp;

    private Unbinder unbinder = null;
    /**
     * Stops repeated onCallConnected calls from resetting the timer, and makes stopChronometer
     * return 0 when the timer was never started.
     */
    private boolean timerRunning = false;

    /**
     * Stays NONE until the user first taps the camera toggle; DISABLED_FROM_USER is the only value
     * that stops onPause and onResume from changing the camera.
     */
    private CameraState cameraState = CameraState.NONE;

    private enum CameraState {
        NONE, DISABLED_FROM_USER, ENABLED_FROM_USER
    }

    /**
     * setOnClickListener(this) here replaces the debouncing listener the binder put on these two
     * toggles, so their taps reach onClick directly.
     */
    private void initViews(final View view) {
        localVideoView.setVisibility(View.VISIBLE);
        remoteVideoView.setVisibility(View.VISIBLE);
        tbSwitchCameraStatus.setVisibility(View.VISIBLE);
        tbSwitchCameraStatus.setOnClickListener(this);
        tbCameraTranslate.setVisibility(View.VISIBLE);
        tbCameraTranslate.setOnClickListener(this);
        imgMyCameraOff = (ImageView) view.findViewById(R.id.imgMyCameraOff);

        setControlsEnabled(false);
    }

    /**
     * The placeholder image is sized to the local view's current size so it covers that view;
     * before layout both sizes are 0. Without a current session only this sizing happens.
     * Otherwise video sending is switched, the toggle is synced, and the switch-camera button is
     * hidden while the placeholder is shown.
     */
    private void setCameraEnabled(boolean enabled) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        ViewGroup.LayoutParams lp = imgMyCameraOff.getLayoutParams();
        lp.height = localVideoView.getHeight();
        lp.width = localVideoView.getWidth();
        imgMyCameraOff.setLayoutParams(lp);

        Log.d(TAG, "Width is: " + imgMyCameraOff.getLayoutParams().width + " height is:" + imgMyCameraOff.getLayoutParams().height);

        if (QBWebRTCManager.getInstance().getCurrentSession() != null) {
            QBWebRTCManager.getInstance().getCurrentSession().setVideoEnabled(enabled);
            tbSwitchCameraStatus.setChecked(enabled);

            if (enabled) {
                Log.d(TAG, "Camera is on!");
                tbCameraTranslate.setVisibility(View.VISIBLE);
                imgMyCameraOff.setVisibility(View.INVISIBLE);

            } else {
                Log.d(TAG, "Camera is off!");
                tbCameraTranslate.setVisibility(View.INVISIBLE);
                imgMyCameraOff.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setControlsEnabled(boolean enable) {
    }

    /**
     * Only reflects the state in the toggle and, when the speaker is off, shows a snackbar
     * pointing to the earpiece; it does not route audio itself.
     */
    @Override
    protected void setSpeakerOn(boolean on) {
        tbSwitchAudioOut.setChecked(on);
        tbSwitchAudioOut.invalidate();

        // If receiver not enable
        if (!on) {
            Utils.showSnackbarText(getActivity(), getString(R.string.chat_call_use_earphone));
        }
    }

    /**
     * Starts once per run: setting the base to now makes the display count from 00:00, and
     * timerRunning blocks a later restart.
     */
    @Override
    public void onCallConnected() {
        if (!timerRunning && chronometerTime != null) {
            chronometerTime.setVisibility(View.VISIBLE);
            chronometerTime.setBase(SystemClock.elapsedRealtime());
            chronometerTime.start();
            timerRunning = true;
        }
    }

    /**
     * Returns milliseconds since onCallConnected, for example base 10000 and now 75000 give 65000.
     * It returns 0 if the timer never started or the views are unbound, and timerRunning is
     * cleared so a second call also returns 0.
     */
    @Override
    public long stopChronometer() {
        long duration = 0;
        long time = SystemClock.elapsedRealtime();

        if (chronometerTime != null) {
            chronometerTime.stop();
            if (timerRunning) {
                duration = time - chronometerTime.getBase();
            }

            timerRunning = false;
        }

        return duration;
    }

    @Override
    @OnClick({R.id.tb_camera_translate, R.id.tb_switch_camera_status, R.id.tb_switch_audio_out, R.id.tb_switch_audio_enable, R.id.ib_hung_up})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_switch_camera_status:
                if (QBWebRTCManager.getInstance().getCurrentSession() != null) {
                    // From NONE or ENABLED_FROM_USER a tap turns video off, so the first tap
                    // always disables; only a tap from DISABLED_FROM_USER turns it back on.
                    if (cameraState != CameraState.DISABLED_FROM_USER) {
                        setCameraEnabled(false);
                        cameraState = CameraState.DISABLED_FROM_USER;
                    } else {
                        setCameraEnabled(true);
                        cameraState = CameraState.ENABLED_FROM_USER;
                    }
                }
                break;
            case R.id.tb_camera_translate:
                if (QBWebRTCManager.getInstance().getCurrentSession() != null) {
                    // Swaps between the device cameras; the completion callback does nothing.
                    QBWebRTCManager.getInstance().getCurrentSession().switchCapturePosition(new Runnable() {
                        @Override
                        public void run() {
                            // camera switched
                        }
                    });
                }
                break;
            case R.id.tb_switch_audio_out:
                switchAudioOutput();
                break;
            case R.id.tb_switch_audio_enable:
                toggleMicrophone();
                break;
            // The button is disabled after endCall so a second tap cannot end the call twice.
            case R.id.ib_hung_up:
                setControlsEnabled(false);
                endCall();

                ibHungUp.setEnabled(false);
                ibHungUp.setEnabled(false);
                ibHungUp.setActivated(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, longer than the view's, so track callbacks can
        // arrive while the views are null.
        QBRTCClient.getInstance().addVideoTrackCallbacksListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_rtc_conversation_video, container, false);
        unbinder = ButterKnife.bind(this, view);

        Log.d(TAG, "Fragment. Thread id: " + Thread.currentThread().getId());
        // The direction comes as an int code and the chat session as an id that is resolved
        // through the session manager and cast to the private type.
        if (getArguments() != null) {
            callDirectionType = TQBWebRTCCallDirectionType.fromCode(getArguments().getInt("INTENT_EXTRA_CALL_DIRECTION_TYPE"));
            String newsFeedChatSessionMid = getArguments().getString("INTENT_EXTRA_NEWS_FEED_CHAT_SESSION_MID");
            chatSession = (NewsFeedChatSessionPrivate) NewsFeedChatSessionManager.getInstance().getSession(newsFeedChatSessionMid);
            Log.d(TAG, "directionType: " + callDirectionType);
        }

        // conferenceType is read later by onResume to decide whether the camera is turned back on.
        loadConferenceType();

        initViews(view);

        // Hidden until onCallConnected shows it, so no timer appears while the call is still
        // connecting.
        chronometerTime.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QBRTCClient.getInstance().removeVideoTrackCallbacksListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the bound view fields to null, which is what the null checks elsewhere
        // rely on.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onLocalVideoTrackReceive(QBRTCSession qbrtcSession, QBRTCVideoTrack qbrtcVideoTrack) {
        Log.d(TAG, "localVideoView is " + localVideoView);
        if (localVideoView != null) {
            qbrtcVideoTrack.addRenderer(new VideoRenderer(new VideoCallBacks(localVideoView, QBGLVideoView.Endpoint.LOCAL)));
            localVideoView.setVideoTrack(qbrtcVideoTrack, QBGLVideoView.Endpoint.LOCAL);
            Log.d(TAG, "onLocalVideoTrackReceive() is rune");
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause()");
        // Video is turned off while the screen is hidden, but cameraState is left alone so
        // onResume can tell a pause-stop from a user-stop.
        if (cameraState != CameraState.DISABLED_FROM_USER) {
            setCameraEnabled(false);
        }
        super.onPause();
    }

    @Override
    public void onRemoteVideoTrackReceive(QBRTCSession qbrtcSession, QBRTCVideoTrack qbrtcVideoTrack, Integer opponentID) {
        Log.d(TAG, "remoteVideoView is " + remoteVideoView);
        if (remoteVideoView != null) {
            qbrtcVideoTrack.addRenderer(new VideoRenderer(new VideoCallBacks(remoteVideoView, QBGLVideoView.Endpoint.REMOTE)));
            remoteVideoView.setVideoTrack(qbrtcVideoTrack, QBGLVideoView.Endpoint.REMOTE);
            Log.d(TAG, "onRemoteVideoTrackReceive() is rune");
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();

        // Video is restored only for video conferences and only if the user has not turned it off;
        // for example, after a user-off, pause keeps it off and resume leaves it off.
        if (cameraState != CameraState.DISABLED_FROM_USER && conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
            setCameraEnabled(true);
        }
    }
}
