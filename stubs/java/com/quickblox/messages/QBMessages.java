/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.messages.QBMessages) and its push-subscription
 * store: the current device session's user subscribes a device's push token (one subscription per
 * user and device; subscribing again replaces the token), lists and deletes them.
 */
package com.quickblox.messages;

import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.messages.model.QBDevice;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBSubscription;

import java.util.ArrayList;

import standin.chat.ChatServer;

public class QBMessages {

    private QBMessages() {
    }

    public static void subscribeToPushNotificationsTask(String registrationId, String deviceId, QBEnvironment environment,
                                                        QBEntityCallback<ArrayList<QBSubscription>> callback) {
        Integer me = user(callback);
        if (me == null) {
            return;
        }
        if (registrationId == null || registrationId.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            ChatServer.fail(callback, "A push token and a device id are required");
            return;
        }
        ArrayList<QBSubscription> result = new ArrayList<>();
        // Subscriptions live only in the in-memory ChatServer map, guarded by the ChatServer class
        // lock, whereas the SDK creates, lists and deletes them through requests to the server's
        // push-notification API.
        synchronized (ChatServer.class) {
            ChatServer.SubscriptionRecord record = null;
            for (ChatServer.SubscriptionRecord r : ChatServer.SUBSCRIPTIONS.values()) {
                if (r.userId == me && r.deviceId.equals(deviceId)) {
                    record = r;
                }
            }
            if (record == null) {
                record = new ChatServer.SubscriptionRecord();
                record.id = ChatServer.newSubscriptionId();
                record.userId = me;
                record.deviceId = deviceId;
                ChatServer.SUBSCRIPTIONS.put(record.id, record);
            }
            record.token = registrationId;
            record.environment = (environment == null ? QBEnvironment.DEVELOPMENT : environment).name();
            result.add(toSubscription(record));
        }
        ChatServer.ok(callback, result);
    }

    public static void getSubscriptions(QBEntityCallback<ArrayList<QBSubscription>> callback) {
        Integer me = user(callback);
        if (me == null) {
            return;
        }
        ArrayList<QBSubscription> result = new ArrayList<>();
        synchronized (ChatServer.class) {
            for (ChatServer.SubscriptionRecord r : ChatServer.SUBSCRIPTIONS.values()) {
                if (r.userId == me) {
                    result.add(toSubscription(r));
                }
            }
        }
        ChatServer.ok(callback, result);
    }

    public static void deleteSubscription(int subscriptionId, QBEntityCallback<Void> callback) {
        Integer me = user(callback);
        if (me == null) {
            return;
        }
        synchronized (ChatServer.class) {
            ChatServer.SubscriptionRecord r = ChatServer.SUBSCRIPTIONS.get(subscriptionId);
            if (r == null || r.userId != me) {
                ChatServer.fail(callback, "Subscription not found: " + subscriptionId);
                return;
            }
            ChatServer.SUBSCRIPTIONS.remove(subscriptionId);
        }
        ChatServer.done(callback);
    }

    private static Integer user(QBEntityCallback<?> callback) {
        QBSession session = QBChatService.getInstance().getSession();
        if (session == null || session.getUserId() == null) {
            ChatServer.fail(callback, "Unauthorized: no session");
            return null;
        }
        return session.getUserId();
    }

    private static QBSubscription toSubscription(ChatServer.SubscriptionRecord r) {
        return new QBSubscription(r.id, new QBDevice(r.deviceId), QBEnvironment.valueOf(r.environment));
    }
}
