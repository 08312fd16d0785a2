/*
 * Keeps an in-memory cache of news-feed notifications, grouped by group type and indexed by
 * message id, backed by a local database table and refreshed from the server. Server calls go
 * through APITranslate.withLoginRetry. On success, page-1 results are written to the database on
 * an io thread, then the caches are updated on the main thread, and then
 * EventNewsFeedNotificationListUpdate is posted. Each cached notification carries its database row
 * id as relatedId, which the delete and save paths use to find its row. Login, refresh-request and
 * language events trigger a full page-1 refresh, and logout empties both caches.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBNewsFeedNotification;
import com.teltalin.gtdollar.core.db.user.DBNewsFeedNotificationDao;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.event.EventNewsFeedNotificationListUpdate;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationGroupType;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationType;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.NotificationDeleteResponse;
import com.teltalin.gtdollar.core.net.response.NotificationListResponse;
import com.teltalin.gtdollar.core.net.response.NotificationMarkReadResponse;
import com.teltalin.util.event.EventLanguageUpdate;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFeedNotificationManager {

  @SuppressWarnings("unused")
  private static String TAG = LogUtil.getTag(NewsFeedNotificationManager.class);

  /**
   * Created lazily by getInstance. The constructor registers the instance on the default EventBus,
   * so events are handled only after getInstance has been called at least once.
   */
  private static NewsFeedNotificationManager instance;

  /**
   * Maps each group type to the list shown for it. The map is synchronized, but the lists inside
   * are plain ArrayLists, often the response's own lists, so code that iterates or changes one
   * locks on the list itself.
   */
  private final Map<TNewsFeedNotificationGroupType, List<NewsFeedNotification>> notificationsByGroup = Collections.synchronizedMap(new HashMap<TNewsFeedNotificationGroupType, List<NewsFeedNotification>>());
  /**
   * Maps a message id (getMid) to the same notification objects held in notificationsByGroup, so
   * markAsRead can find one without scanning the groups. When an id repeats, the last one put
   * wins.
   */
  private final Map<String, NewsFeedNotification> notificationsById = Collections.synchronizedMap(new HashMap<String, NewsFeedNotification>());

  public static synchronized NewsFeedNotificationManager getInstance() {
    if (instance == null) {
      instance = new NewsFeedNotificationManager();
    }
    return instance;
  }

  private NewsFeedNotificationManager() {
    MemoryCheckUtil.track(this);
    EventBus.getDefault().register(this);
  }

  /**
   * Persists page 1 of a fetch and emits the response unchanged; a later page passes straight
   * through with no database work. It runs on an io thread and delivers on the main thread, so the
   * caller's consumer may touch the caches.
   */
  private Single<NotificationListResponse> saveNotifications(final TNewsFeedNotificationGroupType group, final int page, final NotificationListResponse response) {
    return Single.create(new SingleOnSubscribe<NotificationListResponse>() {
      @Override
      public void subscribe(SingleEmitter<NotificationListResponse> e) throws Exception {
        if (page != 1) {
          e.onSuccess(response);
          return;
        }

        try {
          DBNewsFeedNotificationDao newsFeedNotificationDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBNewsFeedNotificationDao();

          // A null group means all groups were fetched, so every row is dropped. Otherwise only
          // the rows of the cached list for that group are removed, found through their relatedId
          // keys. This reads the cache before fetchNotifications replaces it on the main thread,
          // so it sees the rows of the previous fetch.
          if (group == null) {
            newsFeedNotificationDao.deleteAll();
          } else {
            List<NewsFeedNotification> existingNotifications = notificationsByGroup.get(group);
            if (existingNotifications != null) {
              List<Long> relatedIds = new ArrayList<>();
              synchronized (existingNotifications) {
                for (NewsFeedNotification notification : existingNotifications) {
                  if (notification.getRelatedId() != null) {
                    relatedIds.add(notification.getRelatedId());
                  }
                }
              }
              // Entries with a null relatedId are skipped, and a group with no cached list deletes
              // nothing before the inserts below.
              newsFeedNotificationDao.deleteByKeyInTx(relatedIds);
            }
          }

          List<NewsFeedNotification> notifications = response.getAllNotifications();
          for (NewsFeedNotification notification : notifications) {
            // A null key lets the database assign the row id. insert returns it and it is stored
            // on the response's notification as relatedId, so the objects later put in the cache
            // can find their rows.
            notification.setRelatedId(newsFeedNotificationDao.insert(DBNewsFeedNotification.fromNotification(null, notification)));
          }

          e.onSuccess(response);
        } catch (Exception ex) {
          e.onError(ex);
        }
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Writes a changed notification back to its row when it has a relatedId, then emits a fresh copy
   * built from the database record. A notification without a relatedId is not written but still
   * emits. Exceptions thrown inside subscribe reach onError through RxJava's create.
   */
  private Single<NewsFeedNotification> saveNotification(final NewsFeedNotification notification) {
    return Single.create(new SingleOnSubscribe<NewsFeedNotification>() {
      @Override
      public void subscribe(SingleEmitter<NewsFeedNotification> e) throws Exception {

        DBNewsFeedNotificationDao notificationDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBNewsFeedNotificationDao();
        DBNewsFeedNotification dbNotification = DBNewsFeedNotification.fromNotification(notification.getRelatedId(), notification);
        if (notification.getRelatedId() != null) {
          notificationDao.update(dbNotification);
        }
        e.onSuccess(dbNotification.toNotification());
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Deletes the row keyed by the notification's relatedId, if there is one, and emits true. A
   * notification without a relatedId deletes nothing and still emits true.
   */
  private Single<Boolean> deleteNotificationFromDb(final NewsFeedNotification notification) {
    return Single.create(new SingleOnSubscribe<Boolean>() {
      @Override
      public void subscribe(SingleEmitter<Boolean> e) throws Exception {
        try {
          DBNewsFeedNotificationDao newsFeedNotificationDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBNewsFeedNotificationDao();
          if (notification.getRelatedId() != null) {
            newsFeedNotificationDao.deleteByKey(notification.getRelatedId());
          }
          e.onSuccess(true);
        } catch (Exception ex) {
          e.onError(ex);
        }
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Loads every stored row on an io thread. Then, on the main thread, it rebuilds both caches from
   * scratch: each notification goes into the list for TNewsFeedNotificationGroupType.fromValue of
   * its group, and into notificationsById under its mid.
   */
  private Single<List<NewsFeedNotification>> loadNotificationsFromDb() {
    return Single.create(new SingleOnSubscribe<List<NewsFeedNotification>>() {
      @Override
      public void subscribe(SingleEmitter<List<NewsFeedNotification>> e) throws Exception {
        DBNewsFeedNotificationDao newsFeedNotificationDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBNewsFeedNotificationDao();

        List<DBNewsFeedNotification> dbNotifications = newsFeedNotificationDao.loadAll();
        ArrayList<NewsFeedNotification> notifications = new ArrayList<NewsFeedNotification>();
        for (DBNewsFeedNotification notification : dbNotifications) {
          notifications.add(notification.toNotification());
        }
        e.onSuccess(notifications);
      }
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSuccess(new Consumer<List<NewsFeedNotification>>() {
        @Override
        public void accept(List<NewsFeedNotification> notifications) throws Exception {
          // Both maps are cleared first so that entries no longer in the table do not linger.
          notificationsByGroup.clear();
          notificationsById.clear();

          for (NewsFeedNotification notification : notifications) {
            TNewsFeedNotificationGroupType groupType = TNewsFeedNotificationGroupType.fromValue(notification.getGroup());
            List<NewsFeedNotification> existingNotifications = notificationsByGroup.get(groupType);
            if (existingNotifications == null) {
              existingNotifications = new ArrayList<>();
              notificationsByGroup.put(groupType, existingNotifications);
            }
            existingNotifications.add(notification);

            notificationsById.put(notification.getMid(), notification);
          }
        }
      });
  }

  /**
   * Deletes on the server first. Only when the response isOk does it remove the row and the cache
   * entries, post the list-update event and emit the response. A response that is not ok becomes
   * an error carrying its message, and the local copy is kept. No scheduler is set here, so the
   * work starts on the subscribing thread.
   */
  public Single<NotificationDeleteResponse> deleteNotification(final NewsFeedNotification notification) {
    return Single.create(new SingleOnSubscribe<NotificationDeleteResponse>() {
      @Override
      public void subscribe(final SingleEmitter<NotificationDeleteResponse> e) throws Exception {
        APITranslate.withLoginRetry(ApiManager.getApiService().notificationDelete(notification.getMid()))
          .subscribe(new SingleObserver<NotificationDeleteResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(final NotificationDeleteResponse response) {
              if (response.isOk()) {
                deleteNotificationFromDb(notification)
                  .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                      if (success) {
                        TNewsFeedNotificationGroupType groupType = TNewsFeedNotificationGroupType.fromValue(notification.getGroup());
                        List<NewsFeedNotification> existingNotifications = notificationsByGroup.get(groupType);
                        if (existingNotifications != null) {
                          synchronized (existingNotifications) {
                            // List.remove(Object) matches by equals and drops only the first
                            // match. The lock guards the plain list against other threads
                            // iterating it.
                            existingNotifications.remove(notification);
                          }
                        }
                        notificationsById.remove(notification.getMid());

                        // Posted after both caches change, so listeners that call getNotifications
                        // no longer see the deleted item.
                        EventBus.getDefault().post(new EventNewsFeedNotificationListUpdate());
                        e.onSuccess(response);
                      } else {
                        e.onError(new Throwable("failed to delete item from db"));
                      }
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                      e.onError(throwable);
                    }
                  });
              } else {
                e.onError(new Throwable(response.getErrorMessage()));
              }
            }

            @Override
            public void onError(Throwable ex) {
              e.onError(ex);
            }
          });
      }
    });
  }

  /**
   * A null type asks the server for all groups and page 1 replaces the whole cache. Otherwise page
   * 1 drops only that group before the response lists are put back. A later page is added to the
   * end of the cached lists. Page size is fixed at 20.
   */
  public Single<NotificationListResponse> fetchNotifications(final TNewsFeedNotificationGroupType type, final int page) {
    return Single.create(new SingleOnSubscribe<NotificationListResponse>() {
      @Override
      public void subscribe(final SingleEmitter<NotificationListResponse> e) throws Exception {
        // iType stays null for an all-group fetch and is passed to the API as-is; otherwise the
        // enum's integer value is sent.
        Integer iType = null;
        if (type != null) {
          iType = type.getValue();
        }

        APITranslate.withLoginRetry(ApiManager.getApiService().notificationList(iType, 20, page))
          .subscribe(new Consumer<NotificationListResponse>() {
            @Override
            public void accept(final NotificationListResponse response) throws Exception {
              // A response that is not ok becomes an Exception with the server's message, and
              // neither the database nor the cache changes.
              if (response.isOk()) {
                response.assignGroupTypes();
                // saveNotifications must finish before the cache is touched. On page 1 it reads
                // the old cached list to find the rows to delete, and it stamps relatedId on the
                // new objects that are cached below.
                saveNotifications(type, page, response)
                  .subscribe(new Consumer<NotificationListResponse>() {
                    @Override
                    public void accept(NotificationListResponse response) throws Exception {
                      // Page 1 replaces the cached lists, as it rewrote the DB. A later page is
                      // added after the earlier pages kept here, and the DB keeps page 1 only.
                      Map<TNewsFeedNotificationGroupType, List<NewsFeedNotification>> earlierPages = new HashMap<>();
                      // earlierPages holds references to the current lists, not copies, so the
                      // lists kept from earlier pages are the ones that grow below.
                      if (page != 1) {
                        earlierPages.putAll(notificationsByGroup);
                      } else if (type == null) {
                        notificationsByGroup.clear();
                        notificationsById.clear();
                      } else {
                        // Only the ids of this group's old entries leave notificationsById; other
                        // groups keep theirs.
                        List<NewsFeedNotification> replacedNotifications = notificationsByGroup.remove(type);
                        if (replacedNotifications != null) {
                          for (NewsFeedNotification notification : replacedNotifications) {
                            notificationsById.remove(notification.getMid());
                          }
                        }
                      }

                      // Each non-null group list from the response is put under its group,
                      // replacing the earlier list for now. A group the response leaves null keeps
                      // its cached list.
                      if (response.getOther() != null) {
                        notificationsByGroup.put(TNewsFeedNotificationGroupType.ENewsFeedNotificationOther, response.getOther());
                      }
                      if (response.getNews() != null) {
                        // filteredNews is the response's own list, not a copy, so removing from it
                        // also changes the list held inside the response.
                        List<NewsFeedNotification> filteredNews = response.getNews();

                        // remove the first public post notification
                        for (NewsFeedNotification notification : response.getNews()) {
                          if (TNewsFeedNotificationType.fromValue(notification.getType()) == TNewsFeedNotificationType.PublicPost) {
                            // Only the first PublicPost is removed. The break right after the
                            // removal ends the loop before the iterator's next step can see the
                            // changed list.
                            filteredNews.remove(notification);
                            // The row is deleted in the background and a failure is only printed;
                            // the cache update below does not wait for it.
                            deleteNotificationFromDb(notification)
                              .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean success) throws Exception {
                                }
                              }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                  throwable.printStackTrace();
                                }
                              });
                            break;
                          }
                        }

                        notificationsByGroup.put(TNewsFeedNotificationGroupType.ENewsFeedNotificationNews, filteredNews);
                      }
                      if (response.getCircle() != null) {
                        notificationsByGroup.put(TNewsFeedNotificationGroupType.ENewsFeedNotificationCircle, response.getCircle());
                      }
                      if (response.getOrder() != null) {
                        notificationsByGroup.put(TNewsFeedNotificationGroupType.ENewsFeedNotificationOrder, response.getOrder());
                      }
                      if (response.getPayment() != null) {
                        notificationsByGroup.put(TNewsFeedNotificationGroupType.ENewsFeedNotificationPayment, response.getPayment());
                      }
                      if (response.getWalletUpdate() != null) {
                        notificationsByGroup.put(TNewsFeedNotificationGroupType.ENewsFeedNotificationWalletUpdate, response.getWalletUpdate());
                      }
                      // On a later page, each earlier list is put back and the new page's list,
                      // returned by put, is appended to it. Example: earlier News holds 20 items
                      // and page 2 brings 20 more, so News ends with 40 in fetch order. When the
                      // response had no list for a group, put returns the earlier list itself, and
                      // the identity check stops the list being appended to itself.
                      for (Map.Entry<TNewsFeedNotificationGroupType, List<NewsFeedNotification>> entry : earlierPages.entrySet()) {
                        List<NewsFeedNotification> laterPage = notificationsByGroup.put(entry.getKey(), entry.getValue());
                        if (laterPage != entry.getValue()) {
                          synchronized (entry.getValue()) {
                            entry.getValue().addAll(laterPage);
                          }
                        }
                      }

                      // Indexes this response's notifications by mid. Entries from earlier pages
                      // stay indexed from their own fetch.
                      List<NewsFeedNotification> notifications = response.getAllNotifications();
                      for (NewsFeedNotification notification : notifications) {
                        notificationsById.put(notification.getMid(), notification);
                      }

                      EventBus.getDefault().post(new EventNewsFeedNotificationListUpdate());
                      e.onSuccess(response);
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                      e.onError(throwable);
                    }
                  });
              } else {
                e.onError(new Exception(response.getErrorMessage()));
              }
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              e.onError(throwable);
            }
          });
      }
    });
  }

  /**
   * Package-private. After the server accepts, the cached notification with that id gets status 1
   * in place and listeners are told at once. The change is then written to its row, and the
   * response is emitted only after that save. An id that is not in the cache still succeeds, with
   * no local change.
   */
  Single<NotificationMarkReadResponse> markAsRead(final String notificationId) {
    return Single.create(new SingleOnSubscribe<NotificationMarkReadResponse>() {
      @Override
      public void subscribe(final SingleEmitter<NotificationMarkReadResponse> e) throws Exception {
        APITranslate.withLoginRetry(ApiManager.getApiService().notificationMarkRead(notificationId))
          .subscribe(new SingleObserver<NotificationMarkReadResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(final NotificationMarkReadResponse response) {
              if (response.isOk()) {
                NewsFeedNotification notification = notificationsById.get(notificationId);
                if (notification != null) {
                  notification.setStatus(1);
                  EventBus.getDefault().post(new EventNewsFeedNotificationListUpdate());
                }
                if (notification == null) {
                  e.onSuccess(response);
                  return;
                }
                saveNotification(notification)
                  .subscribe(new Consumer<NewsFeedNotification>() {
                    @Override
                    public void accept(NewsFeedNotification ret) throws Exception {
                      e.onSuccess(response);
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                      e.onError(throwable);
                    }
                  });
              } else {
                e.onError(new Throwable(response.getErrorMessage()));
              }
            }

            @Override
            public void onError(Throwable ex) {
              e.onError(ex);
            }
          });
      }
    });
  }

  /**
   * With a group, returns the cached list itself, or null if nothing is cached for it; callers
   * that change that list change the cache. With null, returns a new list joining every group, in
   * the map's unspecified iteration order.
   */
  public List<NewsFeedNotification> getNotifications(TNewsFeedNotificationGroupType groupType) {
    if (groupType != null) {
      return notificationsByGroup.get(groupType);
    } else {
      List<NewsFeedNotification> notifications = new ArrayList<>();
      for (Map.Entry<TNewsFeedNotificationGroupType, List<NewsFeedNotification>> entry : notificationsByGroup.entrySet()) {
        notifications.addAll(entry.getValue());
      }
      return notifications;
    }
  }

  /**
   * Rebuilds both caches from the database and emits true once loadNotificationsFromDb's
   * main-thread step has run.
   */
  public Single<Boolean> reloadFromDb() {
    return Single.create(new SingleOnSubscribe<Boolean>() {
      @Override
      public void subscribe(final SingleEmitter<Boolean> e) throws Exception {
        loadNotificationsFromDb()
          .subscribe(new Consumer<List<NewsFeedNotification>>() {
            @Override
            public void accept(List<NewsFeedNotification> newsFeedNotifications) throws Exception {
              e.onSuccess(true);
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              e.onError(throwable);
            }
          });
      }
    });
  }

  /**
   * Returns the live synchronized map, not a copy, and is visible only inside the package.
   */
  Map<TNewsFeedNotificationGroupType, List<NewsFeedNotification>> getNotificationsByGroup() {
    return notificationsByGroup;
  }

  public List<NewsFeedNotification> getAllNotifications() {
    return getNotifications(null);
  }

  /**
   * Fetches page 1 of all groups, which rewrites the table and the whole cache, and maps the
   * result to true.
   */
  public Single<Boolean> refreshNotifications() {
    return Single.create(new SingleOnSubscribe<Boolean>() {
      @Override
      public void subscribe(final SingleEmitter<Boolean> e) throws Exception {
        fetchNotifications(null, 1)
          .subscribe(new Consumer<NotificationListResponse>() {
            @Override
            public void accept(NotificationListResponse response) throws Exception {
              e.onSuccess(true);
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              e.onError(throwable);
            }
          });
      }
    });
  }

  /**
   * PostThread runs this on the thread that posted the login event. Any failure of the refresh is
   * only printed.
   */
  @Subscribe(threadMode = ThreadMode.PostThread)
  public void onEvent(EventLoginSuccess event) {
    refreshNotifications()
      .subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) throws Exception {

        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
      });
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventLogoutSuccess event) {
    // Only the in-memory caches are emptied; the database rows stay until the next page-1 fetch.
    notificationsByGroup.clear();
    notificationsById.clear();
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventNeedRefreshNewsFeed event) {
    refreshNotifications()
      .subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) throws Exception {

        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
      });
  }

  /**
   * A language change triggers the same full page-1 refresh as login, and failures are only
   * printed.
   */
  @Subscribe(threadMode = ThreadMode.PostThread)
  public void onEvent(EventLanguageUpdate event) {
    refreshNotifications()
      .subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) throws Exception {

        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
      });
  }
}
