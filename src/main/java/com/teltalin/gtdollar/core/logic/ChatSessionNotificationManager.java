/*
 * Posts Android system notifications for chat sessions and keeps a per-dialog unread count used in
 * them. showChatNotification adds a batch's incoming messages to that count and shows either the
 * single message's text or a count. showActionNotification shows a group invite or removal notice
 * and resets the count to zero. Both load the session image as a bitmap and then have the core
 * manager's listener build the Notification, which is posted under the session's notification id
 * so that it replaces the previous one. cancelNotification and a logout event remove notifications
 * and counts.
 */
package com.teltalin.gtdollar.core.logic;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.observable.GetBitmapFromUrlObserver;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSessionNotificationManager {
    private static String TAG = LogUtil.getTag(ChatSessionNotificationManager.class);

    private static ChatSessionNotificationManager instance = null;

    /**
     * Lazily creates the single instance; the constructor registers it on EventBus for logout.
     */
    public static ChatSessionNotificationManager getInstance() {
        if (ChatSessionNotificationManager.instance == null) {
            ChatSessionNotificationManager.instance = new ChatSessionNotificationManager();
        }
        return ChatSessionNotificationManager.instance;
    }

    private final NotificationManager notificationManager;
    /**
     * Unread counts keyed by dialog id; a missing key counts as zero.
     */
    private final Map<String, Integer> sessionUnreadCounts = new HashMap<>();

    private ChatSessionNotificationManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);

        notificationManager = (NotificationManager)ApplicationBase.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Cuts the text at its first newline or at 50 characters, whichever comes first. "hi\nthere"
     * gives "hi [...]", and a 60-character line gives its first 50 characters plus " [...]". Text
     * of 50 characters or fewer is returned whole when it has no newline or the newline is its
     * first character.
     */
    private String abbreviate(String text) {
        int len = text.indexOf('\n');
        if (len < 0) len = 0;
        if (len > 50 || text.length() > 50) {
            len = 50;
        }

        if (len > 0)
            return text.substring(0, len) + " [...]";
        else
            return text;
    }

    public void cancelNotification(final NewsFeedChatSessionBase session) {
        // Removing the count means the next incoming message counts from one again.
        notificationManager.cancel(session.getNotificationId());
        sessionUnreadCounts.remove(session.getDialogId());
    }

    public void showActionNotification(final NewsFeedChatSessionBase session, final ChatSessionNotificationAction action) {
        // Pinned sessions get no invite notice but still get removal notices.
        if (session.isPinned() && action == ChatSessionNotificationAction.EGroupJoin) return;
        // The count is reset to zero, so a later chat batch of n incoming messages shows n.
        sessionUnreadCounts.put(session.getDialogId(), 0);

        final String sessionTitle = session.getTitle();
        String content = "";

        // Any other action, such as EChat, leaves the content empty, so the title becomes just the
        // session title followed by ": ".
        if (action == ChatSessionNotificationAction.EGroupJoin) {
            content = ApplicationBase.getInstance().getString(R.string.chat_group_receive_invite);
        } else if (action == ChatSessionNotificationAction.EGroupRemove) {
            content = ApplicationBase.getInstance().getString(R.string.chat_group_remove_from_group);
        }

        final String notificationText = content;
        final String notificationTitle = sessionTitle + ": " + abbreviate(notificationText);

        final int width = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.notification_large_icon_width);
        final int height = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.notification_large_icon_height);

        // The notification is posted only once a bitmap is emitted; R.drawable.ic_business_adult
        // is passed as the fallback image. An error is only printed, so no notification appears in
        // that case.
        GetBitmapFromUrlObserver.getBitmap(DisplayHelper.getNewsFeedImageUri(session, false), R.drawable.ic_business_adult, width, height)
            .subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(Bitmap bitmap) throws Exception {
                    Notification notification = GTDollarCoreManager.getInstance().getListener().buildChatNotification(session, action, notificationTitle, sessionTitle, notificationText, 0, bitmap);
                    notificationManager.notify(session.getNotificationId(), notification);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    @SuppressLint("DefaultLocale")
    void showChatNotification(final NewsFeedChatSessionBase session, List<DBChatMessage> messages) {
        // Pinned sessions get no chat notification, and their count is not increased.
        if (session.isPinned()) {
            return;
        }

        List<DBChatMessage> incomingMessages = new ArrayList<>();
        for (DBChatMessage message : messages) {
            // Only direction 0 is counted and shown; a batch with none leaves the count and
            // notification untouched.
            if (message.getDirection() == 0) {
                incomingMessages.add(message);
            }
        }
        if (incomingMessages.size() <= 0) {
            return;
        }

        // Example: with 2 unread stored and a batch of 3 incoming messages, the count becomes 5
        // and the text reads "Send you 5 messages".
        int count = 0;
        if (sessionUnreadCounts.containsKey(session.getDialogId())) {
            count = sessionUnreadCounts.get(session.getDialogId());
        }
        count += incomingMessages.size();
        sessionUnreadCounts.put(session.getDialogId(), count);

        final String sessionTitle = session.getTitle();

        String content = "";
        // A count of 1 happens only when nothing was unread and the batch holds one incoming
        // message; its own text is shown.
        if (count == 1) {
            content = incomingMessages.get(incomingMessages.size() - 1).getNotificationText();
        } else {
            content = String.format("Send you %d messages", count);
        }

        final String notificationText = content;
        final String notificationTitle = sessionTitle + ": " + abbreviate(notificationText);

        final int width = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.notification_large_icon_width);
        final int height = ApplicationBase.getInstance().getResources().getDimensionPixelOffset(R.dimen.notification_large_icon_height);

        final int finalCount = count;
        GetBitmapFromUrlObserver.getBitmap(DisplayHelper.getNewsFeedImageUri(session, false), R.drawable.ic_business_adult, width, height)
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        Notification notification = GTDollarCoreManager.getInstance().getListener().buildChatNotification(session, ChatSessionNotificationAction.EChat, notificationTitle, sessionTitle, notificationText, finalCount, bitmap);
                        notificationManager.notify(session.getNotificationId(), notification);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public enum ChatSessionNotificationAction {
        EGroupJoin,
        EGroupRemove,
        EChat,
    }

    public Single<Boolean> checkReady() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Runs on the posting thread. cancelAll removes every notification this app has posted, not
     * only chat ones, and all counts are dropped with them.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(final EventLogoutSuccess event) {
        notificationManager.cancelAll();
        sessionUnreadCounts.clear();
    }
}
