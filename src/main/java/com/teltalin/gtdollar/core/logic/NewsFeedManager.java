package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionDelete;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionListUpdate;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionUpdate;
import com.teltalin.gtdollar.core.event.EventNewsFeedListUpdate;
import com.teltalin.gtdollar.core.event.EventNewsFeedNotificationListUpdate;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.net.response.NotificationMarkReadResponse;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

/**
 * The news feed as one list: chat sessions (NewsFeedChatSessionManager) and server notifications
 * (NewsFeedNotificationManager). Gives the unread count over both, marks an item read, and posts
 * EventNewsFeedListUpdate whenever either part changes, so badges can redraw.
 */
public class NewsFeedManager {

    private static NewsFeedManager instance;

    private NewsFeedManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    public static synchronized NewsFeedManager getInstance() {
        if (instance == null) {
            instance = new NewsFeedManager();
        }
        return instance;
    }

    /**
     * The two parts load themselves; this only announces the combined list once. Emits true.
     */
    public Single<Boolean> init() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                EventBus.getDefault().post(new EventNewsFeedListUpdate());
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Unread messages over all chat sessions plus unread notifications.
     */
    public int getUnreadCount() {
        int count = 0;
        for (NewsFeedChatSessionBase session : NewsFeedChatSessionManager.getInstance().getAllSessions()) {
            count += session.getUnreadCount();
        }
        for (NewsFeedNotification notification : NewsFeedNotificationManager.getInstance().getAllNotifications()) {
            count += notification.getUnreadCount();
        }
        return count;
    }

    /**
     * Sets the session's unread count to 0 (saved in the background) and announces the change.
     */
    public Single<Boolean> markAsRead(final NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                NewsFeedChatSessionManager.getInstance().clearUnread(session);
                EventBus.getDefault().post(new EventNewsFeedListUpdate());
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Marks the notification read on the server; the notification manager then updates its cache
     * and posts its list update. A refused request ends in an error.
     */
    public Single<Boolean> markAsRead(final NewsFeedNotification notification) {
        return NewsFeedNotificationManager.getInstance().markAsRead(notification.getMid())
                .map(new Function<NotificationMarkReadResponse, Boolean>() {
                    @Override
                    public Boolean apply(NotificationMarkReadResponse response) throws Exception {
                        return response.isOk();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionUpdate event) {
        EventBus.getDefault().post(new EventNewsFeedListUpdate());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionListUpdate event) {
        EventBus.getDefault().post(new EventNewsFeedListUpdate());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionDelete event) {
        EventBus.getDefault().post(new EventNewsFeedListUpdate());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedNotificationListUpdate event) {
        EventBus.getDefault().post(new EventNewsFeedListUpdate());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess event) {
        EventBus.getDefault().post(new EventNewsFeedListUpdate());
    }
}
