/*
 * Wraps one QuickBlox group chat room, identified by its room JID. The constructor gets or creates
 * the room's QBGroupChat and forwards its incoming messages and errors to the supplied listener.
 * It also registers a manager listener that swaps in any chat the manager later creates for the
 * same JID. join() enters the room asking for no past history and records the outcome in joined.
 * joinIfNeeded joins only while joined is false, and resetJoined clears the flag so the next call
 * joins again. release removes the manager listener.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.text.TextUtils;

import com.teltalin.util.util.LogUtil;
import com.quickblox.chat.QBChat;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBGroupChatManagerListener;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallbackImpl;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

class GTQBChatImplGroup implements GTQBChat {
    private static String TAG = LogUtil.getTag(GTQBChatImplGroup.class);
    private final QBGroupChatManager groupChatManager;
    private QBGroupChat groupChat;
    /**
     * Set only by the join callbacks and by resetJoined.
     */
    private boolean joined = false;
    private final String roomJid;
    private final GTQBChatImplMessageListener messageListener;

    GTQBChatImplGroup(
            final QBGroupChatManager groupChatManager,
            GTQBChatImplMessageListener messageListener,
            String roomJid
    ) {
        this.groupChatManager = groupChatManager;
        this.messageListener = messageListener;
        this.roomJid = roomJid;

        // Field initializers run before the constructor body, so groupChatManagerListener is
        // already built here even though it is declared at the end of the class.
        this.groupChatManager.addGroupChatManagerListener(groupChatManagerListener);

        // Reuses the manager's existing chat for this JID and creates one only when none exists.
        groupChat = this.groupChatManager.getGroupChat(roomJid);
        if (groupChat == null) {
            groupChat = this.groupChatManager.createGroupChat(roomJid);
        }
        // Casts the chat to QBGroupChat before forwarding. A null messageListener makes every
        // event a no-op.
        QBMessageListenerImpl qbMessageListener = new QBMessageListenerImpl() {

            void notifyError(QBGroupChat chat, QBChatException exception,
                             QBChatMessage message) {
                if (messageListener != null) {
                    messageListener.onMessageError(chat, exception, message);
                }
            }

            void notifyMessage(QBGroupChat chat, QBChatMessage message) {
                if (messageListener != null) {
                    messageListener.onMessage(chat, message);
                }
            }

            @Override
            public void processError(QBChat chat, QBChatException exception,
                                     QBChatMessage message) {
                notifyError((QBGroupChat) chat, exception, message);
            }

            @Override
            public void processMessage(QBChat chat, QBChatMessage message) {
                notifyMessage((QBGroupChat) chat, message);
            }
        };

        groupChat.addMessageListener(qbMessageListener);
    }

    Single<Boolean> join() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (groupChat == null) {
                    groupChat = groupChatManager.createGroupChat(roomJid);
                }
                // A zero stanza limit asks the server to send no earlier room messages on join.
                DiscussionHistory history = new DiscussionHistory();
                history.setMaxStanzas(0);

                groupChat.join(history, new QBEntityCallbackImpl<Void>() {
                    @Override
                    public void onSuccess() {
                        // joined changes only when the callback fires, not when join() is
                        // subscribed.
                        joined = true;
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onError(List list) {
                        joined = false;
                        String errorCode = TextUtils.join(",", list);
                        emitter.onError(new Throwable(errorCode));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // MARK: - GTQBChat
    @Override
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        // Sends through the current groupChat without checking joined.
        groupChat.sendMessage(message);
    }

    // MARK: - Utility
    public void joinIfNeeded() {
        // Because joined becomes true only in the join callback, a call made while a join is still
        // in flight starts another join.
        if (!joined) {
            join().subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }
    public void close() {
    }

    /**
     * Unregisters from the manager when the wrapper is dropped at disconnect.
     */
    void release() {
        groupChatManager.removeGroupChatManagerListener(groupChatManagerListener);
    }

    /**
     * After this, the next joinIfNeeded call performs a fresh join.
     */
    void resetJoined() {
        joined = false;
    }

    // MARK: - Listener
    private final QBGroupChatManagerListener groupChatManagerListener = new QBGroupChatManagerListener() {
        @Override
        public void chatCreated(QBGroupChat qbGroupChat) {
            // TextUtils.equals tolerates nulls. Chats created for other rooms are ignored.
            if (TextUtils.equals(roomJid, qbGroupChat.getJid())) {
                groupChat = qbGroupChat;
            }
        }
    };
}
