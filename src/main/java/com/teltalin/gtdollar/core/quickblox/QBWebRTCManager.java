/*
 * Connects the QuickBlox WebRTC client to the app: chat-connection status events register or
 * remove session and connection callbacks, and each SDK callback is rebroadcast as an app EventBus
 * event. One current session is kept; an incoming call while none is current becomes current and
 * is handed to the core listener's onVideoCall with the caller's private chat session, while a
 * different session arriving meanwhile is rejected. Hang-up and close events are forwarded only
 * for the current session, while every other callback is forwarded for any session. The current
 * session is cleared on offline or lost-connection status, or through the public setter.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.util.Log;
import android.widget.Toast;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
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
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBSignaling;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCConfig;
import com.quickblox.videochat.webrtc.QBRTCException;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientConnectionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.VideoCapturerAndroid;

/**
 * QuickBlox WebRtc相关管理
 */
public class QBWebRTCManager {

    private static final String logTag = LogUtil.getTag(QBWebRTCManager.class);

    private static QBWebRTCManager instance = null;

    //对外提供
    public static synchronized QBWebRTCManager getInstance() {
        // Lazy and synchronized; construction registers with EventBus, so the instance must exist
        // before connection status events are posted or the RTC client is never set up.
        if (instance == null) instance = new QBWebRTCManager();

        return instance;
    }

    /**
     * Null means no call is active; it decides whether an incoming session is taken or rejected.
     */
    private QBRTCSession currentSession;


    //初始化
    private QBWebRTCManager() {

        MemoryCheckUtil.track(this);

        EventBus.getDefault().register(this);
    }


    /**
     * 根据客户连接网络状态变化来来初始化(绑定)WebRtc
     * @param eventChatQBConnectStatusUpdate 网络状态变化
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventChatQBConnectStatusUpdate eventChatQBConnectStatusUpdate) {
        if (eventChatQBConnectStatusUpdate.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
            // Each EConnected status runs the full setup again; statuses other than the three
            // checked change nothing.
            initRtcClient();
        } else if (eventChatQBConnectStatusUpdate.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine ||
                eventChatQBConnectStatusUpdate.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.ELostConnect){
            // Only the two callback sets are removed; the signaling listener and camera handler
            // stay registered.
            QBRTCClient.getInstance().removeSessionsCallbacksListener(sessionCallbacks);
            QBRTCClient.getInstance().removeConnectionCallbacksListener(connectionCallbacks);
            // Clearing the session lets the first incoming call after reconnecting be taken
            // instead of rejected.
            setCurrentSession(null);
        }

    }

    private final QBVideoChatSignalingManagerListener signalingListener = new QBVideoChatSignalingManagerListener() {
        @Override
        public void signalingCreated(QBSignaling qbSignaling, boolean createdLocally) {
            // Only signaling created by the remote side is handed to the RTC client, so incoming
            // call offers reach it; locally created signaling is left alone here.
            if (!createdLocally) {
                QBRTCClient.getInstance().addSignaling((QBWebRTCSignaling) qbSignaling);
            }
        }
    };

    /**
     * 初始化（绑定）WebRtc
     */
    private void initRtcClient() {
        Log.d(logTag, "initQBRTCClient()");
        // Signaling listener, config and callbacks are all set before prepareToProcessCalls, the
        // last step.
        QBChatService.getInstance().getVideoChatWebRTCSignalingManager().addSignalingManagerListener(signalingListener);

        QBRTCClient.getInstance().setCameraErrorHendler(new VideoCapturerAndroid.CameraErrorHandler() {
            @Override
            public void onCameraError(String s) {
                // Camera errors are shown as a short toast of the raw message on the application
                // context.
                Toast.makeText(ApplicationBase.getInstance().getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }

        });

        // Answer time interval set to 45 (a long literal) before call processing is prepared.
        QBRTCConfig.setAnswerTimeInterval(45l);
        QBRTCClient.getInstance().addSessionCallbacksListener(sessionCallbacks);
        QBRTCClient.getInstance().addConnectionCallbacksListener(connectionCallbacks);
        QBRTCClient.getInstance().prepareToProcessCalls(ApplicationBase.getInstance().getApplicationContext());
    }

    /**
     * Plain assignment: no event is posted and no listener is told.
     */
    public void setCurrentSession(QBRTCSession session) {
        currentSession = session;
    }

    /**
     * Each subscription calls the core listener's onSessionEnded and then emits true;
     * currentSession is not cleared here.
     */
    public Single<Boolean> releaseRtcSingle() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {

                GTDollarCoreManager.getInstance().getListener().onSessionEnded();
                e.onSuccess(true);
            }
        });
    }

    public QBRTCSession getCurrentSession() {
        return currentSession;
    }


    private final QBRTCClientSessionCallbacks sessionCallbacks = new QBRTCClientSessionCallbacks() {
        @Override
        public void onReceiveNewSession(QBRTCSession qbrtcSession) {
            // Example: none current, session A becomes current; with A current, a new B is
            // rejected with an empty header map; A delivered again matches and is ignored.
            if (getCurrentSession() == null) {
                setCurrentSession(qbrtcSession);
                // The caller id selects the private chat session passed with the call.
                int user = qbrtcSession.getCallerID();
                NewsFeedChatSessionPrivate newsFeedChatSessionPrivate = NewsFeedChatSessionManager.getInstance().getPrivateSessionByUserId(user);
                GTDollarCoreManager.getInstance().getListener().onVideoCall(qbrtcSession, newsFeedChatSessionPrivate);

            } else if (!qbrtcSession.equals(getCurrentSession())){
                qbrtcSession.rejectCall(new HashMap<String, String>());
            }
        }

        @Override
        public void onUserNotAnswer(QBRTCSession qbrtcSession, Integer integer) {
            // Forwarded for any session, current or not; subscribers must check the session
            // themselves.
            EventBus.getDefault().post(new EventOnRTCSessionUserNotAnswer(qbrtcSession, integer));
        }

        @Override
        public void onCallRejectByUser(QBRTCSession qbrtcSession, Integer integer, Map<String, String> map) {
            EventBus.getDefault().post(new EventOnRTCSessionCallRejectByUser(qbrtcSession, integer, map));
        }

        @Override
        public void onReceiveHangUpFromUser(QBRTCSession qbrtcSession, Integer integer) {
            // Hang-ups from a session other than the current one, such as one just rejected, are
            // dropped.
            if (qbrtcSession.equals(getCurrentSession())) {
                EventBus.getDefault().post(new EventOnRTCSessionReceiveHangUpFromUser(qbrtcSession, integer));
            }
        }

        @Override
        public void onSessionStartClose(QBRTCSession qbrtcSession) {
            EventBus.getDefault().post(new EventOnRTCSessionStartClose(qbrtcSession));
        }

        @Override
        public void onSessionClosed(QBRTCSession qbrtcSession) {
            // Filtered like hang-up; currentSession is not reset here, so whoever handles the
            // event must call setCurrentSession(null) before another call can be taken.
            if (qbrtcSession.equals(getCurrentSession())) {
                EventBus.getDefault().post(new EventOnRTCSessionClosed(qbrtcSession));
            }
        }
    };



    /**
     * Every connection callback is rebroadcast unfiltered, carrying the session and the SDK's
     * Integer user id.
     */
    private final QBRTCClientConnectionCallbacks connectionCallbacks = new QBRTCClientConnectionCallbacks() {
        @Override
        public void onStartConnectToUser(QBRTCSession qbrtcSession, Integer integer) {
            EventBus.getDefault().post(new EventOnRTCConnStartConnectToUser(qbrtcSession, integer));
        }

        @Override
        public void onConnectedToUser(QBRTCSession qbrtcSession, Integer integer) {
            EventBus.getDefault().post(new EventOnRTCConnConnectedToUser(qbrtcSession, integer));

        }

        @Override
        public void onDisconnectedFromUser(QBRTCSession qbrtcSession, Integer integer) {
            EventBus.getDefault().post(new EventOnRTCConnDisconnectedFromUser(qbrtcSession, integer));

        }

        @Override
        public void onConnectionClosedForUser(QBRTCSession qbrtcSession, Integer integer) {
            EventBus.getDefault().post(new EventOnRTCConnClosedForUser(qbrtcSession, integer));

        }

        @Override
        public void onDisconnectedTimeoutFromUser(QBRTCSession qbrtcSession, Integer integer) {
            EventBus.getDefault().post(new EventOnRTCConnDisconnectedTimeoutFromUser(qbrtcSession, integer));

        }

        @Override
        public void onConnectionFailedWithUser(QBRTCSession qbrtcSession, Integer integer) {
            EventBus.getDefault().post(new EventOnRTCConnConnectionFailedWithUser(qbrtcSession, integer));
        }

        @Override
        public void onError(QBRTCSession qbrtcSession, QBRTCException e) {
            // Errors are forwarded with the SDK exception, for any session.
            EventBus.getDefault().post(new EventOnRTCConnError(qbrtcSession, e));
        }
    };

}
