/*
 * Shows the incoming-call screen. From the current QuickBlox session it finds the caller's private
 * chat session and the conference type, then shows the caller's name, the avatar and whether the
 * call is video. It rings and vibrates between onStart and onStop. Accept and reject are passed to
 * the host, which must be an RTCCallActivity. The instance is retained across recreation, so the
 * session is loaded only once, and event-bus updates to that chat session refresh the caller
 * details.
 */
package com.teltalin.gtdollar.ui.webrtc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.teltalin.gtdollar.core.quickblox.QBWebRTCManager;
import com.teltalin.gtdollar.ui.activity.RTCCallActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;

public class RTCIncomeCallFragment extends BaseFragment implements Serializable {
    private static final String TAG = LogUtil.getTag(RTCIncomeCallFragment.class);
    @BindView(R.id.iv_profile_avatar)
    SimpleDraweeView ivProfileAvatar;
    @BindView(R.id.tv_caller_name)
    TextView tvCallerName;
    @BindView(R.id.btn_reject)
    ImageButton btnReject;
    @BindView(R.id.btn_take)
    ImageButton btnTake;
    @BindView(R.id.tv_type_incoming)
    TextView tvTypeIncoming;

    /**
     * Null when no ringtone player could be created and after stopRingAndVibrate has released it.
     */
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;
    private Unbinder unbinder;
    private NewsFeedChatSessionPrivate chatSession;
    private QBRTCTypes.QBConferenceType conferenceType;

    /**
     * The caller is identified by the session's caller ID and mapped to a private chat session;
     * with no current session both fields stay null.
     */
    private void loadCallSession() {
        QBRTCSession session = QBWebRTCManager.getInstance().getCurrentSession();

        if (session != null) {
            chatSession = NewsFeedChatSessionManager.getInstance().getPrivateSessionByUserId(session.getCallerID().intValue());
            conferenceType = session.getConferenceType();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindCallerInfo() {
        // Calling equals on the constant means a null conferenceType shows the plain incoming-call
        // text.
        boolean isVideo = QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO.equals(conferenceType);
        tvTypeIncoming.setText(getString(isVideo ?
                R.string.chat_call_incoming_video_call :
                R.string.chat_call_incoming_call));
        // Requires chatSession to be non-null; name, business and user all come from it.
        tvCallerName.setText(chatSession.getTitle());
        Business business = BusinessManager.getInstance().getBusiness(chatSession.getBusinessId());
        GTUser user = GTUserManager.getInstance().getUserById(chatSession.getDialogData().getUserId().intValue(), false);
        ivProfileAvatar.setImageURI(DisplayHelper.getBusinessImageUri(business, user, false, false));
    }

    private void startRingAndVibrate() {
        Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // MediaPlayer.create returns null when the ringtone cannot be prepared, so playback is
        // attempted only if a player exists.
        ringtonePlayer = MediaPlayer.create(getActivity(), ringtone);

        if (ringtonePlayer != null) {
            ringtonePlayer.start();
        }
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern has a 0 ms delay, 1000 ms on and 1000 ms off; repeat index 1 loops from the
        // "on" entry, giving one-second pulses until cancel.
        long[] pattern = {0, 1000, 1000};
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, 1);
        }
    }

    /**
     * Stop the ringtone and vibrator.
     */
    private void stopRingAndVibrate() {
        if (ringtonePlayer != null) {
            try {
                // stop can throw in some player states; catching it lets release still run, and
                // nulling the field makes later calls do nothing.
                ringtonePlayer.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @OnClick(R.id.btn_reject)
    public void onClickReject(View v) {
        // Both buttons are made unclickable first, so a quick second tap cannot both reject and
        // accept.
        btnReject.setClickable(false);
        btnTake.setClickable(false);
        Log.d(TAG, "Call is rejected");
        stopRingAndVibrate();
        ((RTCCallActivity) getActivity()).rejectIncomingCall();
        // Ringing stops before the host rejects the call, and the activity is then closed.
        getActivity().finish();
    }

    @OnClick(R.id.btn_take)
    public void onClickTake(View v) {
        btnTake.setClickable(false);
        btnReject.setClickable(false);
        stopRingAndVibrate();
        ((RTCCallActivity) getActivity()).addConversationFragment(chatSession, conferenceType, TQBWebRTCCallDirectionType.INCOMING);
        Log.d(TAG, "Call is started");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retained instances keep chatSession and conferenceType across recreation, which is why
        // onCreateView loads the session only when chatSession is null.
        setRetainInstance(true);
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and bound on every creation. The call session is loaded only when
        // the instance does not already hold one.
        View view = inflater.inflate(R.layout.fragment_rtc_income_call, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (chatSession == null) {
            loadCallSession();
        }
        bindCallerInfo();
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionUpdate event) {
        // Updates arrive as a map keyed by object id; only a private-type entry for this chat
        // session replaces the held one and refreshes the display.
        NewsFeedChatSessionBase updatedSession = event.getValue().get(chatSession.getObjectId());
        if (updatedSession != null && updatedSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
            chatSession = (NewsFeedChatSessionPrivate) updatedSession;
            bindCallerInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so ringing runs only while the fragment is visible, and each return
        // to visible creates a new player.
        startRingAndVibrate();
    }

    @Override
    public void onStop() {
        stopRingAndVibrate();
        super.onStop();
    }
}
