/*
 * Tracks who is typing in which chat on a background looper thread, posting EventBus updates when
 * a chat's typing flag changes and sending repeated typing signals for the local user's private
 * sessions. A singleton registers with EventBus; a login event starts a HandlerThread with a
 * NetHandler, and a logout event queues a detach message that quits that looper. The public and
 * package methods only enqueue messages, and both maps are read and written only inside
 * handleMessage, so updates and timers run in queue order. Before login or after detach,
 * netHandler is null and every request is silently dropped.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.teltalin.gtdollar.core.event.EventChatTypingStatusUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.quickblox.chat.QBPrivateChat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QBTypingStatusManager
{
    private static final String logTag = LogUtil.getTag(QBTypingStatusManager.class);

    private static QBTypingStatusManager instance = null;

    /**
     * Last known incoming typing flag per dialog id; an entry is set false again when its 8-second
     * expiry fires without a newer true.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<String, Boolean> typingByChat = Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * True while typingBegin has been sent for a session and typingEnd has not yet followed.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<NewsFeedChatSessionPrivate, Boolean> typingByPrivateSession = Collections.synchronizedMap(new HashMap<NewsFeedChatSessionPrivate, Boolean>());

    private HandlerThread handlerThread = null;
    /**
     * Created on login and cleared by the detach message; the send methods test it for null
     * instead of queuing anywhere else.
     */
    private NetHandler netHandler = null;

    private QBTypingStatusManager()
    {
        MemoryCheckUtil.track(this);
        // Registration makes the login and logout handlers below live, so the instance must exist
        // before login is posted for typing to work.
        EventBus.getDefault().register(this);
    }

    public static synchronized QBTypingStatusManager getInstance()
    {
        if (instance == null) instance = new QBTypingStatusManager();

        return instance;
    }



    /**
     * Queues a remote peer's typing state under the session's dialog id; a null session throws
     * before anything is queued.
     */
    void sendTypingStatus(NewsFeedChatSessionPrivate newsFeedChatSessionPrivate, boolean status) {
        if (netHandler != null)  {
            netHandler.sendMessage(netHandler.obtainMessage(NetHandler.WHAT_UPDATE_TYPING_STATUS_BY_CHANNEL, new Object[]{newsFeedChatSessionPrivate.getDialogId(), status}));
        }
    }

    /**
     * Same as the session overload, keyed by the private chat's dialog id so both overloads share
     * one map entry per dialog.
     */
    void sendTypingStatus(QBPrivateChat privateChat, boolean status) {
        if (netHandler != null)  {
            netHandler.sendMessage(netHandler.obtainMessage(NetHandler.WHAT_UPDATE_TYPING_STATUS_BY_CHANNEL, new Object[]{privateChat.getDialogId(), status}));
        }
    }



    /**
     * Cold Single: every subscription emits true with no other side effect.
     */
    public Single<Boolean> singleTrue() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                e.onSuccess(true);
            }
        });
    }

    /**
     * Local user's typing: true queues a start, false a stop; repeated starts keep pushing the
     * automatic stop 5 seconds past the latest one.
     */
    public void updateTypingStatus(NewsFeedChatSessionPrivate newsFeedChatSessionPrivate, boolean status) {
        if (netHandler != null)  {
            netHandler.sendMessage(netHandler.obtainMessage(status ? NetHandler.WHAT_START_TYPING_FOR_SESSION : NetHandler.WHAT_STOP_TYPING_FOR_SESSION, newsFeedChatSessionPrivate));
        }
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLoginSuccess eventLoginSuccess) {
        // A dedicated looper thread keeps the delayed ping and expiry messages off the
        // event-posting thread.
        handlerThread = new HandlerThread("monet service handler");
        handlerThread.start();
        netHandler = new NetHandler(handlerThread.getLooper());
    }
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLogoutSuccess event) {
        // Detach goes through the queue, so requests already queued ahead of it are still handled
        // before the looper quits.
        if(netHandler != null)
            netHandler.sendEmptyMessage(NetHandler.WHAT_DETACH);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ChatTypingStatus {}

    private class NetHandler extends Handler {

        static final int WHAT_DETACH = 0x200;
        static final int WHAT_UPDATE_TYPING_STATUS_BY_CHANNEL = 0x201;
        static final int WHAT_PING_SINGLE_CHANNEL_STATUS = 0x202;
        static final int WHAT_START_TYPING_FOR_SESSION = 0x203;
        static final int WHAT_STOP_TYPING_FOR_SESSION = 0x204;
        static final int WHAT_PING_SESSION_STATUS = 0x205;


        NetHandler(Looper looper) {super (looper);}

        @Override
        public void handleMessage(Message msg) {

            @ChatTypingStatus int what = msg.what;
            String channelId;
            boolean status;

            switch (what) {
                case WHAT_DETACH:
                    // Only this handler's own looper is quit; fields are cleared only if they
                    // still refer to this handler.
                    getLooper().quit();
                    if (netHandler == this) {
                        handlerThread = null;
                        netHandler = null;
                    }
                    break;

                case WHAT_UPDATE_TYPING_STATUS_BY_CHANNEL:
                    Object[] typingStatusObj = (Object[]) msg.obj;
                    channelId = (String) typingStatusObj[0];
                    // Interning gives one String instance per id, which matters because
                    // Handler.removeMessages matches the object token by identity, not equals;
                    // without it a fresh string would never cancel the pending expiry.
                    if (channelId != null) channelId = channelId.intern();
                    status = (boolean) typingStatusObj[1];

                    // an unknown channel always counts as a change
                    boolean isTyping = typingByChat.containsKey(channelId) ? typingByChat.get(channelId) : !status;
                    boolean isAsTyping = status;

                    typingByChat.put(channelId, status);

                    if (isTyping != isAsTyping) EventBus.getDefault().post(new EventChatTypingStatusUpdate(channelId, status));

                    // Any pending expiry is cancelled and, while typing, rescheduled: true updates
                    // at 0 s and 5 s move expiry from 8 s to 13 s.
                    netHandler.removeMessages(WHAT_PING_SINGLE_CHANNEL_STATUS, channelId);
                    if (status) netHandler.sendMessageDelayed(netHandler.obtainMessage(WHAT_PING_SINGLE_CHANNEL_STATUS, channelId), 8000);

                    break;

                case WHAT_PING_SINGLE_CHANNEL_STATUS:
                    channelId = (String) msg.obj;
                    // Expiry only acts if the flag is still true, so a false update that arrived
                    // first produces no second event.
                    isTyping = typingByChat.containsKey(channelId) && typingByChat.get(channelId);

                    if (isTyping) {
                        typingByChat.put(channelId, false);
                        EventBus.getDefault().post(new EventChatTypingStatusUpdate(channelId, false));
                    }

                    break;

                case WHAT_START_TYPING_FOR_SESSION: {

                    NewsFeedChatSessionPrivate session = (NewsFeedChatSessionPrivate) msg.obj;
                    // Here isTyping means "begin not yet sent"; a second start while already
                    // typing skips the send and only refreshes the stop timer.
                    isTyping = !(typingByPrivateSession.containsKey(session) && typingByPrivateSession.get(session));

                    if (isTyping) {
                        typingByPrivateSession.put(session, true);
                        QBChatManager.getInstance().sendTypingStatus(session, "typingBegin");

                        netHandler.removeMessages(WHAT_PING_SESSION_STATUS, session);
                        // Starts the 5-second resend cycle; removing first keeps at most one
                        // pending ping per session instance.
                        netHandler.sendMessageDelayed(netHandler.obtainMessage(WHAT_PING_SESSION_STATUS, session), 5000);
                    }

                    netHandler.removeMessages(WHAT_STOP_TYPING_FOR_SESSION, session);
                    // Stop timer restarts on every start, so typing ends 5 seconds after the last
                    // start request.
                    netHandler.sendMessageDelayed(netHandler.obtainMessage(WHAT_STOP_TYPING_FOR_SESSION, session), 5000);
                }
                break;

                case WHAT_STOP_TYPING_FOR_SESSION: {

                    NewsFeedChatSessionPrivate session = (NewsFeedChatSessionPrivate) msg.obj;
                    // typingEnd is sent only if typingBegin was sent, so stray stops send nothing.
                    isTyping = typingByPrivateSession.containsKey(session) && typingByPrivateSession.get(session);

                    if (isTyping) {
                        typingByPrivateSession.put(session, false);
                        QBChatManager.getInstance().sendTypingStatus(session, "typingEnd");
                    }

                    // Ends the resend cycle; removal matches by identity, so the same session
                    // instance used on start must reach here.
                    netHandler.removeMessages(WHAT_PING_SESSION_STATUS, session);
                }
                break;

                case WHAT_PING_SESSION_STATUS: {

                    // re-sent every 5 seconds until typing stops
                    NewsFeedChatSessionPrivate session = (NewsFeedChatSessionPrivate) msg.obj;
                    QBChatManager.getInstance().sendTypingStatus(session, "typingBegin");
                    // Reschedules itself unconditionally; only the stop case or quitting the
                    // looper ends the cycle.
                    netHandler.sendMessageDelayed(netHandler.obtainMessage(WHAT_PING_SESSION_STATUS, session), 5000);
                }
                break;

                default: break;
            }
        }
    }
}
