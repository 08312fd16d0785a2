/*
 * Batches incoming chat messages on a dedicated handler thread and hands them to
 * NewsFeedChatSessionManager in groups. Messages sent with an immediate flag go to a regular queue
 * that is flushed through receiveMessages. Lists, and single messages sent without the flag, are
 * merged into a map keyed by qbMessageId that is flushed through handleMessages. The first entry
 * into an empty queue or map schedules a flush 100 ms later, so anything arriving in that window
 * goes out with it; an immediate request flushes at once. The thread is created on
 * EventLoginSuccess and stopped on EventLogoutSuccess. The dispatch methods use dispatchHandler
 * without a null check, so they need a login first.
 */
package com.teltalin.gtdollar.core.logic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.model.chat.MessageModel;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMessageDispatchManager {
    private static ChatMessageDispatchManager instance;

    /**
     * Lazy, synchronized singleton; its constructor registers on EventBus so that login and logout
     * can start and stop the handler thread.
     */
    public static synchronized ChatMessageDispatchManager getInstance() {
        if (ChatMessageDispatchManager.instance == null) {
            ChatMessageDispatchManager.instance = new ChatMessageDispatchManager();
        }
        return ChatMessageDispatchManager.instance;
    }

    /**
     * The first three codes carry requests from callers; the last two are flush triggers that the
     * handler sends to itself.
     */
    private static final int EMessageEventClear = 512;
    private static final int EMessageEventRegular = 513;
    private static final int EMessageEventList = 514;
    private static final int EMessageDispatchRegular = 515;
    private static final int EMessageDispatchList = 516;

    private static String TAG = LogUtil.getTag(ChatMessageDispatchManager.class);
    private HandlerThread handlerThread = null;
    private MessageDispatcherHandler dispatchHandler = null;
    /**
     * Both collections are read and written only inside handleMessage, which means only on the
     * handler thread, so they need no lock.
     */
    private final List<MessageModel> messageQueue = new ArrayList<MessageModel>();
    private final HashMap<String, MessageModel> latestMessages = new HashMap<String, MessageModel>();

    private ChatMessageDispatchManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    /**
     * A single message is wrapped in a one-element list, so it takes the list path keyed by
     * qbMessageId, not the regular queue.
     */
    public void dispatchMessage(MessageModel message) {
        ArrayList<MessageModel> messages = new ArrayList<MessageModel>();
        messages.add(message);
        dispatchMessages(messages);
    }

    /**
     * Goes to the regular queue, where isImmediately forces a flush now instead of waiting out the
     * 100 ms window.
     */
    public void dispatchMessage(MessageModel message, boolean isImmediately) {
        Message msg = dispatchHandler.obtainMessage(EMessageEventRegular, new Object[] {
            message,
            isImmediately
        });
        dispatchHandler.sendMessage(msg);
    }

    /**
     * List messages keep only the latest message per qbMessageId and are flushed through
     * handleMessages. They are never sent as immediate here.
     */
    public void dispatchMessages(List<MessageModel> messages) {
        dispatchHandler.sendMessage(dispatchHandler.obtainMessage(EMessageEventList, new Object[] {
            messages,
            false
        }));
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
     * Each login starts a new HandlerThread and handler, and the dispatch methods post to that
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(EventLoginSuccess event) {
        handlerThread = new HandlerThread("monet service handler");
        handlerThread.start();
        dispatchHandler = new MessageDispatcherHandler(handlerThread.getLooper());
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(EventLogoutSuccess event) {
        // A logout before any login finds no handler and does nothing.
        if (dispatchHandler != null) {
            dispatchHandler.sendEmptyMessage(EMessageEventClear);
        }
    }

    // Collects incoming messages and hands them on in batches after a short delay
    private class MessageDispatcherHandler extends Handler {
        MessageDispatcherHandler(Looper looper) {
            super(looper);
        }

        @Override public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case EMessageEventClear:
                    // quit drops any still-pending delayed flushes, so the queues are emptied
                    // too; else the next login's first message would schedule no flush.
                    messageQueue.clear();
                    latestMessages.clear();
                    // quit returns true only when the looper was stopped, and only then are the
                    // references dropped; otherwise they stay as they are.
                    if (handlerThread.quit()) {
                        handlerThread = null;
                        dispatchHandler = null;
                    }
                    break;
                case EMessageEventRegular: {
                    Object[] object = (Object[])msg.obj;
                    MessageModel message = (MessageModel)object[0];
                    boolean isImmediately = (boolean)object[1];
                    // Taken before the add, so only the message that fills an empty queue
                    // schedules the delayed flush.
                    boolean isFirst = messageQueue.size() <= 0;

                    messageQueue.add(message);

                    // Example: A arrives at 0 ms and schedules a flush at 100 ms; B arrives at 40
                    // ms and is only appended; the flush delivers A and B together. An immediate C
                    // instead cancels the pending flush and sends everything queued at once.
                    if (isImmediately) {
                        dispatchHandler.removeMessages(EMessageDispatchRegular);
                        dispatchHandler.sendEmptyMessage(EMessageDispatchRegular);
                    } else if (isFirst) {
                        dispatchHandler.removeMessages(EMessageDispatchRegular);
                        dispatchHandler.sendEmptyMessageDelayed(EMessageDispatchRegular, 100);
                    }
                } break;
                case EMessageEventList: {
                    Object[] object = (Object[])msg.obj;
                    ArrayList<MessageModel> messages = (ArrayList<MessageModel>)object[0];
                    boolean isImmediately = (boolean)object[1];
                    // Same rule as the regular queue, but the flush is started by the map going
                    // from empty to non-empty.
                    boolean isFirst = latestMessages.values().size() <= 0;
                    boolean messageEmpty = false;
                    for(final MessageModel message : messages) {
                        boolean isSelected = message.isSelected();
                        // Selection is sticky per qbMessageId: a replaced message that was selected
                        // passes that on to its replacement.
                        if (latestMessages.containsKey(message.getMessage().getQbMessageId())
                            && latestMessages.get(message.getMessage().getQbMessageId()).isSelected()) {
                            isSelected = true;
                        }

                        message.setSelected(isSelected);

                        // A later message with the same qbMessageId overwrites the earlier one. Three
                        // messages with one qbMessageId within a window give one entry.
                        latestMessages.put(message.getMessage().getQbMessageId(), message);

                        // Set when a regular queued message shares a qbMessageId with this batch.
                        for (MessageModel queueMessage : messageQueue) {
                            if (queueMessage.getMessage().getQbMessageId().equals(message.getMessage().getQbMessageId())) {
                                messageEmpty = true;
                                break;
                            }
                        }
                    }

                    if (isImmediately) {
                        // The regular flush is pushed back 100 ms while the list flush runs now,
                        // so the list is handled first for that qbMessageId.
                        if (messageEmpty) {
                            dispatchHandler.removeMessages(EMessageDispatchRegular);
                            dispatchHandler.sendEmptyMessageDelayed(EMessageDispatchRegular, 100);
                        }
                        dispatchHandler.removeMessages(EMessageDispatchList);
                        dispatchHandler.sendEmptyMessage(EMessageDispatchList);
                    } else if (isFirst) {
                        dispatchHandler.removeMessages(EMessageDispatchList);
                        dispatchHandler.sendEmptyMessageDelayed(EMessageDispatchList, 100);
                    }
                } break;
                case EMessageDispatchRegular:
                    // A copy is handed over so that clearing the queue afterwards does not change
                    // the list the receiver holds.
                    NewsFeedChatSessionManager.getInstance().receiveMessages(new ArrayList<MessageModel>(messageQueue));
                    messageQueue.clear();
                    break;
                case EMessageDispatchList:
                    // HashMap values have no defined order, so handleMessages gets the batch in no
                    // set order, with one message for each qbMessageId.
                    NewsFeedChatSessionManager.getInstance().handleMessages(new ArrayList<MessageModel>(latestMessages.values()));
                    latestMessages.clear();
                    break;
            }
        }

    }
}
