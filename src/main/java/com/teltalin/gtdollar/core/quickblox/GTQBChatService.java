/*
 * Process-wide singleton around the QuickBlox chat service that handles session creation, chat
 * login, logout, read receipts and connection listeners. createSession authenticates the user and
 * copies the session's user id into the QBUser. It then updates the account's stored QuickBlox id
 * if it differs, logs into chat and starts automatic presence. The caller's callback receives the
 * session and a bundle with the user and session only after chat login succeeds. initialize sets
 * up the SDK once and returns true only on the call that did so.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.content.Context;
import android.os.Bundle;

import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.util.util.LogUtil;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBRequestCanceler;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;

class GTQBChatService {

    private static final String logTag = LogUtil.getTag(GTQBChatService.class);
    private static GTQBChatService instance;
    private final QBChatService chatService = QBChatService.getInstance();

    private GTQBChatService() {}

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized GTQBChatService getInstance() {
        if (instance == null) {
            instance = new GTQBChatService();
        }
        return instance;
    }

    /**
     * Returns false without touching any settings if the SDK is already initialized. Debug logging
     * is enabled whenever this call performs the initialization.
     */
    static boolean initialize(Context context) {
        if (!QBChatService.isInitialized()) {
            QBChatService.setDebugEnabled(true);
            QBChatService.init(context);
            LogUtil.debug(logTag, "Initialise QBChatService");
            return true;
        }
        return false;
    }

    private void login(final QBUser user, final QBEntityCallback<String> callback) {
        chatService.login(user, new QBEntityCallbackImpl<String>() {
            @Override
            public void onSuccess() {
                try {
                    // A failure to start automatic presence is only printed, and the caller still
                    // receives onSuccess.
                    chatService.startAutoSendPresence(30);
                } catch (SmackException.NotLoggedInException e) {
                    e.printStackTrace();
                }
                callback.onSuccess();
            }

            @Override
            public void onError(List<String> errors) {
                callback.onError(errors);
            }
        });
    }

    public QBRequestCanceler createSession(final QBUser user, final QBEntityCallback<QBSession> callback) {
        // The raw callback receives the session as an Object and casts it. An authentication error
        // goes straight to the caller, and chat login is never attempted.
        return QBAuth.createSession(user, new QBEntityCallbackImpl() {
            public void handleSession(final QBSession session, final Bundle params) {
                // This same QBUser goes on to chat login and into the result bundle, now carrying
                // the session's id.
                user.setId(session.getUserId());
                // Keep the account's stored QuickBlox id in sync with the session
                if (GTAccountManager.getInstance().getCurrentUser().getQbId() != session.getUserId().intValue()) {
                    // The id update runs on its own: its failure or error response is only logged,
                    // and chat login below starts without waiting for it.
                    GTAccountManager.getInstance().updateQBId(session.getUserId()).subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) throws Exception {
                            if(!response.isOk()){
                                LogUtil.error(logTag, response.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
                }
                login(user, new QBEntityCallbackImpl<String>() {
                    @Override
                    public void onSuccess() {
                        // Consumers read the user and session back using these two fixed keys.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDLE_KEY_QB_USER", user);
                        bundle.putSerializable("BUNDLE_KEY_QB_SESSION", session);
                        callback.onSuccess(session, bundle);
                    }

                    @Override
                    public void onError(List<String> errors) {
                        callback.onError(errors);
                    }
                });
            }

            @Override
            public void onSuccess(Object o, Bundle params) {
                handleSession((QBSession) o, params);
            }

            @Override
            public void onError(List list) {
                callback.onError(list);
            }
        });
    }

    void logout(final QBEntityCallback<String> callback) {
        chatService.logout(new QBEntityCallbackImpl<String>() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(List<String> errors) {
                callback.onError(errors);
            }
        });
    }

    void markMessagesAsRead(String dialogId, ArrayList<String> messageIds, QBEntityCallbackImpl<Void> callback) {
        // A null or empty id list is passed to the SDK as null rather than as an empty list.
        StringifyArrayList<String> messages = null;
        if (messageIds != null && messageIds.size() > 0) {
            messages = new StringifyArrayList<>();
            messages.addAll(messageIds);
        }

        QBChatService.markMessagesAsRead(dialogId, messages, callback);
    }

    void addConnectionListener(ConnectionListener connectionListener) {
        chatService.addConnectionListener(connectionListener);
    }

    QBChatService getChatService() {
        return chatService;
    }

    void removeConnectionListener(ConnectionListener connectionListener) {
        chatService.removeConnectionListener(connectionListener);
    }
}
