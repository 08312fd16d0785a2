/*
 * Declares the callbacks an implementation supplies to the core code: an event stream and an
 * availability check as RxJava types, chat notification building, and hooks for session end, user
 * updates, video calls, logout, search commands and sign-up credit.
 */
package com.teltalin.gtdollar.core;

import android.app.Notification;
import android.graphics.Bitmap;

import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventSignUpCredit;
import com.teltalin.gtdollar.core.logic.ChatSessionNotificationManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.quickblox.videochat.webrtc.QBRTCSession;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Map;

public interface IGTDollarCoreListener {
    /**
     * A Flowable can emit many events over time, while observeAvailability is a Single that yields
     * one Boolean.
     */
    Flowable<Object> observeEvents();

    Single<Boolean> observeAvailability();

    void onSessionEnded();

    Notification buildChatNotification(NewsFeedChatSessionBase chatSession, ChatSessionNotificationManager.ChatSessionNotificationAction action, String ticker, String title, String message, int numberOfUnreadMessage, Bitmap bitmapAvatar);

    void onUserUpdated(GTUser user);

    void onVideoCall(QBRTCSession session, NewsFeedChatSessionPrivate pvs);

    void onLogoutSuccess(EventLogoutSuccess event);

    void onSearchCommand(SearchCMDNodeBase nodeBase, Map<String, String> params);

    boolean isNotificationsEnabled();

    void onSignUpCredit(EventSignUpCredit event);
}
