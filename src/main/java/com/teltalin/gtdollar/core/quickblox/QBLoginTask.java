/*
 * Runs a QuickBlox login for the current account through GTQBChatService.createSession and reports
 * success, error or timeout to its listeners. login builds the QBUser from the account's user id
 * and chat password, posts a timeout message to a main-looper handler, and keeps the request
 * canceler. Each outcome removes the pending timeout, notifies a copy of the listener list, clears
 * the list and drops the canceler. The timeout acts only while a canceler is still held.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBRequestCanceler;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class QBLoginTask {
    /**
     * Listeners are added only in the constructor. Every outcome notifies a copy of the list and
     * then clears it, so a later outcome finds nobody to notify.
     */
    private final List<OnQBLoginListener> listeners = Collections.synchronizedList(new ArrayList<OnQBLoginListener>());
    private QBRequestCanceler canceler = null;
    private int timeoutSeconds = 30;

    private final DispatcherHandler handler = new DispatcherHandler(Looper.getMainLooper());

    QBLoginTask(OnQBLoginListener listener, int timeoutSeconds) {
        listeners.add(listener);
        this.timeoutSeconds = timeoutSeconds;
    }

    void login() {
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        QBUser qbUser = new QBUser();
        qbUser.setLogin(user.getUserId());
        qbUser.setPassword(user.getChatPassword());

        handler.sendEmptyMessageDelayed(DispatcherHandler.QBCHAT_AUTHORIZE_TIMEOUT, timeoutSeconds);

        // The canceler is stored only after createSession returns. The timeout handler treats a
        // non-null canceler as a login that is still pending.
        canceler = GTQBChatService.getInstance().createSession(qbUser, new QBEntityCallbackImpl() {
            @Override
            public void onSuccess(Object o, Bundle bundle) {
                handleLoginSuccess((QBSession) o, bundle);
            }

            public void handleLoginSuccess(QBSession session, Bundle params) {
                handler.removeMessages(DispatcherHandler.QBCHAT_AUTHORIZE_TIMEOUT);
                for (OnQBLoginListener listener : new ArrayList<>(listeners)) {
                    listener.onLoginSuccess(session, params);
                }
                listeners.clear();
                canceler = null;
            }

            @Override
            public void onError(List errors) {
                handler.removeMessages(DispatcherHandler.QBCHAT_AUTHORIZE_TIMEOUT);
                for (OnQBLoginListener listener : new ArrayList<>(listeners)) {
                    // SDK errors are flagged as authorization errors, whereas the timeout path
                    // passes false.
                    listener.onLoginError(true, errors);
                }
                listeners.clear();
                canceler = null;
            }
        });
    }

    /**
     * Does nothing once an outcome has cleared the canceler. It never notifies listeners, so a
     * cancel from outside reports nothing to them.
     */
    void cancel() {
        if (canceler != null) {
            handler.removeMessages(DispatcherHandler.QBCHAT_AUTHORIZE_TIMEOUT);
            canceler.cancel();
            canceler = null;
        }
    }

    interface OnQBLoginListener {
        void onLoginSuccess(QBSession session, Bundle bundle);

        void onLoginError(boolean isAuthorizationError, List<String> errors);
    }

    private class DispatcherHandler extends Handler {
        static final int QBCHAT_AUTHORIZE_TIMEOUT = 12544;

        DispatcherHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Login still pending when the timeout fires: report the failure and abort the request
                case QBCHAT_AUTHORIZE_TIMEOUT: {
                    if (canceler != null) {
                        List<String> error = new ArrayList<>();
                        error.add("Connect timeout!");
                        for (OnQBLoginListener listener : new ArrayList<>(listeners)) {
                            listener.onLoginError(false, error);
                        }
                        listeners.clear();
                        // cancel removes the timeout message and aborts the request, leaving the
                        // canceler null. If the SDK still calls back afterwards, the listener list
                        // is already empty.
                        cancel();
                    }
                }
                break;
            }
        }
    }
}
