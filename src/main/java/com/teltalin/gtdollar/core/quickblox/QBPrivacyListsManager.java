/*
 * Keeps one cached QuickBlox privacy list used as a blacklist, behind a lazily created singleton.
 * A connected-status event on the EventBus fetches the chat service's privacy-list manager,
 * attaches a listener, loads the first server list into the shared privacyList field and passes
 * the parsed user ids to BlockManager. removeUser and addUsersToBlackList return Singles that do
 * blocking server calls on the io scheduler and deliver on the main thread; each stores the edited
 * list and makes it default and active, restoring the earlier items on the failures it catches.
 * privacyListsManager is assigned only by a connected event, so server calls need that event
 * first.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.util.Log;

import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.logic.BlockManager;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.quickblox.chat.listeners.QBPrivacyListListener;
import com.quickblox.chat.model.QBPrivacyList;
import com.quickblox.chat.model.QBPrivacyListItem;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class QBPrivacyListsManager {

    private static final String TAG = LogUtil.getTag(QBChatManager.class);

    private static QBPrivacyListsManager instance;

    /**
     * The SDK manager every server call goes through; null until the first connected event.
     */
    private com.quickblox.chat.QBPrivacyListsManager privacyListsManager;
    /**
     * Cached list shared by all Singles; null until loadPrivacyLists finds a server list or
     * addUsersToBlackList creates one.
     */
    private QBPrivacyList privacyList;

    /**
     * Only logs server-side changes; it never updates the cached list.
     */
    private final QBPrivacyListListener privacyListListener = new QBPrivacyListListener() {
        @Override
        public void setPrivacyList(String listName, List<QBPrivacyListItem> items) {
            Log.d(TAG, "on setPrivacyList:" + listName + ", items: " + items);
        }

        @Override
        public void updatedPrivacyList(String listName) {
            Log.d(TAG, "on setPrivacyList:" + listName);
        }
    };

    /**
     * Registering here means the singleton receives connection events from its first getInstance
     * call onward.
     */
    private QBPrivacyListsManager () {

        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so two threads making the first call cannot create two instances and register
     * twice with the EventBus.
     */
    public static synchronized QBPrivacyListsManager getInstance() {
        if (instance == null) {
            instance = new QBPrivacyListsManager();
        }

        return instance;
    }

    /**
     * Removes only the first item whose value, cut at the first '-', parses to userId; "123-x" and
     * "123" both give 123, while a value that fails to parse keeps -1. itemList is a copy taken
     * beforehand so a failed server update can put the items back.
     */
    private void removeUserFromList(final int userId, final SingleEmitter<? super Boolean> emitter) {
        List<QBPrivacyListItem> itemList = new ArrayList<>();
        itemList.addAll(privacyList.getItems());
        QBPrivacyListItem toBeRemove = null;
        for (QBPrivacyListItem i : privacyList.getItems()) {
            int id = -1;
            try {
                id = Integer.parseInt(i.getValueForType().split("-")[0]);
            } catch (Exception exp) {

            }
            if (userId == id) {
                toBeRemove = i;
                break;
            }
        }
        if (toBeRemove != null) {
            privacyList.getItems().remove(toBeRemove);
        }

        try {
            // Removing the last user deletes the whole list; it is declined as default and active
            // first so it is no longer in use when deleted.
            if (privacyList.getItems().isEmpty()) {
                privacyListsManager.declineDefaultList();
                privacyListsManager.declineActiveList();
                privacyListsManager.deletePrivacyList(privacyList);
            } else {
                // Order matters: the list must be stored on the server before it can be named
                // default or active.
                privacyListsManager.setPrivacyList(privacyList);
                privacyListsManager.setPrivacyListAsDefault(privacyList);
                privacyListsManager.setPrivacyListAsActive(privacyList);
            }

            emitter.onSuccess(true);
        } catch (SmackException.NotConnectedException | XMPPException.XMPPErrorException | SmackException.NoResponseException npe) {
            // restore the items that were there before the failed update
            privacyList.setItems(itemList);
            emitter.onError(npe);
        }
    }

    /**
     * Takes only the first list the server returns, stores it again and makes it default and
     * active. When the server has no lists it still emits true and leaves privacyList as it was,
     * possibly null. Exceptions other than the three caught escape subscribe and reach the
     * observer as an error.
     */
    private Single<Boolean> loadPrivacyLists() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                List<QBPrivacyList> privacyLists = privacyListsManager.getPrivacyLists();
                if (!privacyLists.isEmpty()) {
                    privacyList = privacyLists.get(0);

                    if (privacyList != null) {
                        try {
                            privacyListsManager.setPrivacyList(privacyList);
                            privacyListsManager.setPrivacyListAsDefault(privacyList);
                            privacyListsManager.setPrivacyListAsActive(privacyList);
                            emitter.onSuccess(true);
                        } catch (SmackException.NotConnectedException | XMPPException.XMPPErrorException | SmackException.NoResponseException npe) {
                            emitter.onError(npe);
                        }
                        return;
                    }
                }

                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * When nothing is cached, loads from the server first; if no list exists afterwards there is
     * nothing to remove and it succeeds with true.
     */
    public Single<Boolean> removeUser(final int userId) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {

                if (privacyList == null) {
                    // observeOn(io) keeps the blocking calls in removeUserFromList off the main
                    // thread that loadPrivacyLists delivers to.
                    loadPrivacyLists().observeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (privacyList != null) {
                                removeUserFromList(userId, emitter);
                            } else {
                                emitter.onSuccess(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            emitter.onError(throwable);
                        }
                    });
                } else {
                    removeUserFromList(userId, emitter);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replaces the list's items with the given ids rather than appending: with cached items for 5
     * and 7, passing [9] leaves only 9. An empty userIds sends an empty list.
     */
    public Single<Boolean> addUsersToBlackList(final List<Integer> userIds) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {

                // With no cached list, a new one named PRIVACY_BLACK_LIST is created and becomes
                // the cached list before any server call succeeds.
                if (privacyList == null) {
                    privacyList = new QBPrivacyList();
                    privacyList.setName("PRIVACY_BLACK_LIST");
                }

                List<QBPrivacyListItem> privacyListItems = new ArrayList<>();

                for (Integer userId : userIds) {
                    QBPrivacyListItem privacyListItem = new QBPrivacyListItem();
                    // Each id becomes a deny rule matched by user id, stored as its plain decimal
                    // text.
                    privacyListItem.setAllow(false);
                    privacyListItem.setType(QBPrivacyListItem.Type.USER_ID);
                    privacyListItem.setValueForType(String.valueOf(userId));
                    privacyListItems.add(privacyListItem);
                }

                List<QBPrivacyListItem> previousItems = privacyList.getItems();
                privacyList.setItems(privacyListItems);


                try {
                    privacyListsManager.setPrivacyList(privacyList);
                    privacyListsManager.setPrivacyListAsDefault(privacyList);
                    privacyListsManager.setPrivacyListAsActive(privacyList);
                } catch (Exception exp) {
                    // Any exception restores the previous items and is rethrown, so the Single
                    // ends in an error.
                    privacyList.setItems(previousItems);
                    throw exp;
                }


                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always succeeds at once on the subscribing thread, with no schedulers and no server contact.
     */
    public Single<Boolean> checkReady() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Returns a new list, so callers cannot alter the cached items through it; empty when nothing
     * is cached.
     */
    public List<QBPrivacyListItem> getBlockedItems() {
        List<QBPrivacyListItem> itemList = new ArrayList<>();
        if (privacyList != null) {
            itemList.addAll(privacyList.getItems());
        }
        return itemList;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatQBConnectStatusUpdate e) {

        if (e.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
            // Re-fetched on every connected event, so it follows the chat service's current
            // manager.
            privacyListsManager = GTQBChatService.getInstance().getChatService().getPrivacyListsManager();
            if (privacyListsManager != null) {
                privacyListsManager.addPrivacyListListener(privacyListListener);
            }

            // Load errors are ignored here; the cached list stays as it was.
            loadPrivacyLists().subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Boolean aBoolean) {

                    // Parses ids the same way removeUserFromList matches them, dropping items that
                    // give -1; BlockManager is told only when at least one id parsed.
                    if (privacyList != null && !privacyList.getItems().isEmpty()) {
                        List<Integer> userIds = new ArrayList<Integer>();
                        for (QBPrivacyListItem i : privacyList.getItems()) {
                            int id = -1;
                            try {
                                id = Integer.parseInt(i.getValueForType().split("-")[0]);
                            } catch (Exception exp) {

                            }
                            if (id != -1) userIds.add(id);
                        }

                        if (!userIds.isEmpty()) BlockManager.getInstance().updateBlockList(userIds);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else if (e.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine ||
                e.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.ELostConnect) {

            // Going offline or losing the connection only detaches the listener; the cached list
            // and manager are kept for the next connect.
            if (privacyListsManager != null) privacyListsManager.removePrivacyListListener(privacyListListener);
        }
    }


}
