/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.auth.QBAuth) and its auth server: a session is
 * created only for a chat account that the back-end stand-in registered (standin.shared.ChatAccounts),
 * with the matching password. The session becomes this device connection's session.
 */
package com.quickblox.auth;

import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBRequestCanceler;
import com.quickblox.users.model.QBUser;

import java.util.UUID;

import standin.chat.ChatServer;
import standin.shared.ChatAccounts;

public class QBAuth {

    private QBAuth() {
    }

    public static QBRequestCanceler createSession(QBUser user, final QBEntityCallback<QBSession> callback) {
        final QBRequestCanceler canceler = new QBRequestCanceler();
        final QBChatService device = QBChatService.getInstance();
        ChatAccounts.Account account = null;
        if (user != null && user.getPassword() != null) {
            account = user.getLogin() != null
                    ? ChatAccounts.authenticate(user.getLogin(), user.getPassword())
                    : user.getId() != null ? ChatAccounts.byId(user.getId()) : null;
            if (account != null && !account.password.equals(user.getPassword())) {
                account = null;
            }
        }
        final QBSession session = account == null ? null
                : new QBSession(UUID.randomUUID().toString().replace("-", ""), account.id);
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                if (canceler.isCanceled()) {
                    return;
                }
                if (session == null) {
                    ChatServer.fail(callback, "Unauthorized");
                    return;
                }
                device.setSession(session);
                callback.onSuccess(session, new android.os.Bundle());
            }
        });
        return canceler;
    }
}
