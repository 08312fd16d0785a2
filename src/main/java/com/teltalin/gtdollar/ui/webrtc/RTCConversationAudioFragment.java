/*
 * Audio call screen. onCreateView inflates the layout, binds the views, and then calls initViews.
 * initViews reads the call direction and chat session id from the arguments, loads the conference
 * type, and fills in the caller name, avatar and direction label. Button clicks go through onClick
 * to the base class helpers that switch audio output, toggle the microphone or hang up.
 * onCallConnected starts the chronometer once, and stopChronometer returns the elapsed
 * milliseconds. Chat session update events refresh the caller info.
 */
package com.teltalin.gtdollar.ui.webrtc;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionUpdate;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RTCConversationAudioFragment extends RTCConversationBaseFragment {
    private final static String logTag = LogUtil.getTag(RTCConversationAudioFragment.class);

    @BindView(R.id.iv_profile_avatar)
    SimpleDraweeView ivProfileAvatar;
    @BindView(R.id.tv_caller_name)
    TextView tvCallerName;
    @BindView(R.id.tv_type_incoming)
    TextView tvTypeIncoming;
    @BindView(R.id.chronometer_time)
    Chronometer chronometerTime;

    @BindView(R.id.tb_switch_camera_status)
    ToggleButton tbSwitchCameraStatus;
    @BindView(R.id.tb_switch_audio_out)
    ToggleButton tbSwitchAudioOut;
    @BindView(R.id.tb_switch_audio_enable)
    ToggleButton tbSwitchAudioEnable;
    @BindView(R.id.ib_hung_up)
    ImageButton ibHungUp;

    private Unbinder unbinder;

    /**
     * This is true only between the first onCallConnected that found the chronometer and the next
     * stopChronometer. It stops repeated connect callbacks from resetting the start time, and it
     * makes stopChronometer return 0 when the call never connected.
     */
    private boolean chronometerStarted = false;

    /* Init phase */

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /* Update phase */

    private void updateCallerInfo() {
        // The session is null when the arguments were missing or the manager had no session for
        // the id. The views then keep their layout defaults.
        if (chatSession == null) {
            return;
        }

        tvCallerName.setText(chatSession.getTitle());

        Business business = BusinessManager.getInstance().getBusiness(chatSession.getBusinessId());
        GTUser user = GTUserManager.getInstance().getUserById(chatSession.getDialogData().getRecipientId(), false);
        ivProfileAvatar.setImageURI(DisplayHelper.getBusinessImageUri(business, user, false, false));

        // Any direction other than INCOMING, including null when there were no arguments, shows
        // the calling text.
        tvTypeIncoming.setText(getString(callDirectionType == TQBWebRTCCallDirectionType.INCOMING ? R.string.chat_call_incoming_call : R.string.chat_call_calling));
    }

    /* Logic phase */

    @Override
    public void setControlsEnabled(boolean enabled) {
        // The activated state is set as well as enabled, so drawables keyed on state_activated
        // follow the enabled state.
        tbSwitchAudioEnable.setEnabled(enabled);
        tbSwitchAudioOut.setEnabled(enabled);

        tbSwitchAudioEnable.setActivated(enabled);
        tbSwitchAudioOut.setActivated(enabled);
    }

    @Override
    protected void setSpeakerOn(boolean state) {
        // setChecked only updates the toggle's display to match the route the broadcast reported.
        // It does not fire the click listener, so switchAudioOutput is not called from here.
        tbSwitchAudioOut.setChecked(state);
        tbSwitchAudioOut.invalidate();
        if (!state) {
            Utils.showSnackbarText(getActivity(), getString(R.string.chat_call_use_earphone));
        }
    }

    @Override
    public void onCallConnected() {
        // The views can already be null here when this callback arrives after onDestroyView has
        // unbound them.
        if (tvTypeIncoming != null) {
            tvTypeIncoming.setText(getString(R.string.chat_connection_status_connected));
        }

        if (!chronometerStarted) {
            if (chronometerTime != null) {
                chronometerTime.setVisibility(View.VISIBLE);
                // Setting the base to the current time makes the display count from zero at the
                // moment of connection.
                chronometerTime.setBase(SystemClock.elapsedRealtime());
                chronometerTime.start();
                chronometerStarted = true;
            }
        }
    }

    @Override
    public long stopChronometer() {

        // The time is read before stopping so the duration ends at this call. For example, a base
        // of 10000 and a current time of 75000 return 65000 ms. The result is 0 if the chronometer
        // never started or the views are already unbound.
        long elapsedRealtime = android.os.SystemClock.elapsedRealtime();
        long durationTime = 0;

        if (chronometerTime != null) {
            chronometerTime.stop();
            if (chronometerStarted) {
                durationTime = elapsedRealtime - chronometerTime.getBase();
            }
            // Resetting the flag lets a later onCallConnected restart the count from zero.
            chronometerStarted = false;
        }

        return durationTime;
    }

    @OnClick({R.id.tb_switch_audio_out, R.id.tb_switch_audio_enable, R.id.ib_hung_up})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_switch_audio_out:
                switchAudioOutput();
                break;
            case R.id.tb_switch_audio_enable:
                toggleMicrophone();
                break;
            case R.id.ib_hung_up:
                // The toggles are disabled before endCall so no further clicks reach the session
                // while hanging up. The hang-up button is then disabled so a second tap cannot
                // call hangUpCall again.
                setControlsEnabled(false);
                endCall();
                ibHungUp.setEnabled(false);
                ibHungUp.setEnabled(false);
                ibHungUp.setActivated(false);
                break;
        }
    }

    /* Life cycle phase */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_rtc_conversation_audio, container, false);
        // The unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // initViews touches the bound views, so it must come after bind.
        initViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initViews() {
        Log.d(logTag, "Fragment. Thread id: " + Thread.currentThread().getId());

        if (getArguments() != null) {
            // A missing key reads as 0 from the Bundle and is passed to fromCode as is.
            callDirectionType = TQBWebRTCCallDirectionType.fromCode(getArguments().getInt("INTENT_EXTRA_CALL_DIRECTION_TYPE"));
            String sessionId = getArguments().getString("INTENT_EXTRA_NEWS_FEED_CHAT_SESSION_MID");
            // The stored session is cast to the private type. A null from the manager passes
            // through the cast and is handled by updateCallerInfo.
            chatSession = (NewsFeedChatSessionPrivate) NewsFeedChatSessionManager.getInstance().getSession(sessionId);
            Log.d(logTag, "directionType: " + callDirectionType);
        }

        // This runs in onCreateView, which precedes onStart, where the base class accepts or
        // starts the call.
        loadConferenceType();

        updateCallerInfo();

        // The chronometer stays hidden until onCallConnected shows it.
        chronometerTime.setVisibility(View.GONE);

    }

    /* Helper phase */

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionUpdate event) {
        if (chatSession == null) {
            return;
        }
        // The event carries a map keyed by object id. Only an update for this session that is
        // still private replaces chatSession; updates for other sessions are ignored.
        NewsFeedChatSessionBase session = event.getValue().get(chatSession.getObjectId());
        if (session != null && session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            chatSession = (NewsFeedChatSessionPrivate) session;
            updateCallerInfo();
        }
    }
}
