/*
 * Deserializes a notification-list reply whose "payload" object splits notifications into six
 * groups under the keys "0" to "5", and offers them per group or merged. Gson fills the private
 * Payload holder. The per-group getters hand back its lists as they are, or null when the payload
 * or that group is missing. getNotifications and getAllNotifications instead build a new
 * ArrayList, so their callers get an empty list rather than null. assignGroupTypes stamps each
 * item with the value of the enum constant that matches the list it sits in, and has effect only
 * once Gson has filled the payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationGroupType;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationListResponse extends BaseResponse {

    /**
     * Stays null if the reply has no "payload" key, which is why every accessor below checks it
     * first.
     */
    @Expose
    @SerializedName("payload")
    private Payload payload;

    /**
     * Returns the payload's own list for key "0", not a copy, so changes to it show in later
     * calls; null when either the payload or that key is absent.
     */
    public List<NewsFeedNotification> getOther() {
        if (payload != null) {
            return payload.other;
        }
        return null;
    }

    /**
     * Picks one group's notifications by enum constant and returns them in a fresh list; a null
     * group falls through to getAllNotifications, so null means all groups.
     */
    public List<NewsFeedNotification> getNotifications(TNewsFeedNotificationGroupType group) {
        if (group == null) {
            return getAllNotifications();
        }
        // Created up front so every early exit below returns an empty list, not null; e.g. an
        // ENewsFeedNotificationOrder request when key "3" is absent yields an empty list.
        final List<NewsFeedNotification> notifications = new ArrayList<>();
        List<NewsFeedNotification> result = null;
        switch (group) {
            case ENewsFeedNotificationOther:
                // Each case checks its getter for null before taking the list, because addAll on a
                // null collection would throw.
                if (getOther() == null) return notifications;
                result = getOther();
                break;

            case ENewsFeedNotificationNews:
                if (getNews() == null) return notifications;
                result = getNews();
                break;

            case ENewsFeedNotificationCircle:
                if (getCircle() == null) return notifications;
                result = getCircle();
                break;

            case ENewsFeedNotificationOrder:
                if (getOrder() == null) return notifications;
                result = getOrder();
                break;

            case ENewsFeedNotificationPayment:
                if (getPayment() == null) return notifications;
                result = getPayment();
                break;

            case ENewsFeedNotificationWalletUpdate:
                if (getWalletUpdate() == null) return notifications;
                result = getWalletUpdate();
                break;

            // Any constant without its own case also gets an empty list.
            default:
                return notifications;
        }
        // Copies the chosen list's references, so adding to or removing from the result leaves the
        // payload untouched, while the notification objects themselves are shared.
        notifications.addAll(result);
        return notifications;
    }

    /**
     * Like getOther, the remaining group getters return the live list for their key ("1" news
     * through "5" walletUpdate), or null.
     */
    public List<NewsFeedNotification> getNews() {
        if (payload != null) {
            return payload.news;
        }
        return null;
    }

    public List<NewsFeedNotification> getCircle() {
        if (payload != null) {
            return payload.circle;
        }
        return null;
    }

    public List<NewsFeedNotification> getOrder() {
        if (payload != null) {
            return payload.order;
        }
        return null;
    }

    public List<NewsFeedNotification> getPayment() {
        if (payload != null) {
            return payload.payment;
        }
        return null;
    }

    public List<NewsFeedNotification> getWalletUpdate() {
        if (payload != null) {
            return payload.walletUpdate;
        }
        return null;
    }

    /**
     * Writes each group's enum value into every item of that group's list, skipping absent lists;
     * with no payload it does nothing, and a second call sets the same values again.
     */
    public void assignGroupTypes() {
        if (payload == null) return;
        if (payload.other != null) {
            for (NewsFeedNotification item : payload.other) {
                item.setGroup(TNewsFeedNotificationGroupType.ENewsFeedNotificationOther.getValue());
            }
        }
        if (payload.news != null) {
            for (NewsFeedNotification item : payload.news) {
                item.setGroup(TNewsFeedNotificationGroupType.ENewsFeedNotificationNews.getValue());
            }
        }
        if (payload.circle != null) {
            for (NewsFeedNotification item : payload.circle) {
                item.setGroup(TNewsFeedNotificationGroupType.ENewsFeedNotificationCircle.getValue());
            }
        }
        if (payload.order != null) {
            for (NewsFeedNotification item : payload.order) {
                item.setGroup(TNewsFeedNotificationGroupType.ENewsFeedNotificationOrder.getValue());
            }
        }
        if (payload.payment != null) {
            for (NewsFeedNotification item : payload.payment) {
                item.setGroup(TNewsFeedNotificationGroupType.ENewsFeedNotificationPayment.getValue());
            }
        }
        if (payload.walletUpdate != null) {
            for (NewsFeedNotification item : payload.walletUpdate) {
                item.setGroup(TNewsFeedNotificationGroupType.ENewsFeedNotificationWalletUpdate.getValue());
            }
        }
    }

    /**
     * Concatenates the six groups in key order "0" to "5", skipping absent ones; e.g. two "other"
     * items and one "payment" item give a three-element list with the two other items first.
     */
    public List<NewsFeedNotification> getAllNotifications() {
        final List<NewsFeedNotification> notifications = new ArrayList<NewsFeedNotification>();
        if (getOther() != null) notifications.addAll(getOther());
        if (getNews() != null) notifications.addAll(getNews());
        if (getCircle() != null) notifications.addAll(getCircle());
        if (getOrder() != null) notifications.addAll(getOrder());
        if (getPayment() != null) notifications.addAll(getPayment());
        if (getWalletUpdate() != null) notifications.addAll(getWalletUpdate());
        return notifications;
    }

    /**
     * The numeric SerializedName keys are what tie each JSON array to its group, so renaming a
     * field here changes nothing on the wire, but changing a key does.
     */
    private class Payload {

        @Expose
        @SerializedName("0")
        private List<NewsFeedNotification> other;

        @Expose
        @SerializedName("1")
        private List<NewsFeedNotification> news;

        @Expose
        @SerializedName("2")
        private List<NewsFeedNotification> circle;

        @Expose
        @SerializedName("3")
        private List<NewsFeedNotification> order;

        @Expose
        @SerializedName("4")
        private List<NewsFeedNotification> payment;

        @Expose
        @SerializedName("5")
        private List<NewsFeedNotification> walletUpdate;

    }
}
