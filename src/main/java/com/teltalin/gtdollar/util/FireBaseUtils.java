/*
 * Builder fills a single FireBaseItem, build(action) stamps the event name on it, and logEvent
 * sends that name together with a Bundle made from the item's non-null fields. The Builder holds
 * one item, so build returns that same instance each time and later setter calls change it.
 * Nothing is kept between logEvent calls: each one fetches the FirebaseAnalytics instance for the
 * given context and builds a fresh Bundle.
 */
package com.teltalin.gtdollar.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics events (sign-in, shares, friend invitations) sent to Firebase Analytics. An event is
 * named by its action; the item's set fields go along as its parameters.
 */
public class FireBaseUtils {

    /**
     * Only static members are used, so no instance is ever made.
     */
    private FireBaseUtils() {
    }

    /**
     * The event name is whatever was last passed to build. The parameters are read from the item's
     * fields at this moment, so changes made after build are sent too.
     */
    public static void logEvent(Context context, FireBaseItem item) {
        FirebaseAnalytics.getInstance(context).logEvent(item.getAction(), item.toBundle());
    }

    public static class FireBaseItem {
        private String action;
        private String userId;
        private String userEmail;
        private String userPhone;
        private String userName;
        private String inviterId;
        private String inviteeId;
        private String businessId;
        private String businessName;
        private String postId;
        private String postContent;

        /**
         * Items can only come from Builder.build.
         */
        private FireBaseItem() {
        }

        public String getAction() {
            return action;
        }

        /**
         * Only the fields that were set become parameters.
         */
        Bundle toBundle() {
            Bundle bundle = new Bundle();
            put(bundle, "user_id", userId);
            put(bundle, "user_email", userEmail);
            put(bundle, "user_phone", userPhone);
            put(bundle, "user_name", userName);
            put(bundle, "inviter_id", inviterId);
            put(bundle, "invitee_id", inviteeId);
            put(bundle, "business_id", businessId);
            put(bundle, "business_name", businessName);
            put(bundle, "post_id", postId);
            put(bundle, "post_content", postContent);
            return bundle;
        }

        /**
         * Only null is skipped. An empty string is still sent, so setUserName("") adds user_name
         * with an empty value.
         */
        private static void put(Bundle bundle, String key, String value) {
            if (value != null) {
                bundle.putString(key, value);
            }
        }

        public static class Builder {
            /**
             * Created together with the builder, and every setter writes straight into it.
             */
            private final FireBaseItem item = new FireBaseItem();

            public Builder setUserId(String userId) {
                item.userId = userId;
                return this;
            }

            public Builder setUserEmail(String userEmail) {
                item.userEmail = userEmail;
                return this;
            }

            public Builder setUserPhone(String userPhone) {
                item.userPhone = userPhone;
                return this;
            }

            public Builder setUserName(String userName) {
                item.userName = userName;
                return this;
            }

            public Builder setInviterId(String inviterId) {
                item.inviterId = inviterId;
                return this;
            }

            public Builder setInviteeId(String inviteeId) {
                item.inviteeId = inviteeId;
                return this;
            }

            public Builder setBusinessId(String businessId) {
                item.businessId = businessId;
                return this;
            }

            public Builder setBusinessName(String businessName) {
                item.businessName = businessName;
                return this;
            }

            public Builder setPostId(String postId) {
                item.postId = postId;
                return this;
            }

            public Builder setPostContent(String postContent) {
                item.postContent = postContent;
                return this;
            }

            /**
             * Ends the item with the event's name.
             */
            public FireBaseItem build(String action) {
                // The same object is returned without a copy, so calling build("login") and then
                // build("share") leaves both references pointing at one item named "share".
                item.action = action;
                return item;
            }
        }
    }
}
