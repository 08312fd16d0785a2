/*
 * Fetches the user's news pages from the server and keeps the first page in a local database table
 * so it can be shown later without a request. listMyNews calls the API through the login retry
 * wrapper. For page 1 with an ok reply it merges the info news into the news list and hands that
 * list to saveNews, which rewrites the table on the io scheduler before the reply is emitted.
 * loadCachedNews reads the table back on the io scheduler and turns each row into a News object,
 * while later pages and failed replies pass through without touching the cache.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBCircleNewsData;
import com.teltalin.gtdollar.core.db.user.DBCircleNewsDataDao;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.ListMyNewsResponse;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleNewsManager {
    private static CircleNewsManager instance = null;
    private static String tag = LogUtil.getTag(CircleNewsManager.class);

    private CircleNewsManager() {

        MemoryCheckUtil.track(this);
    }

    public synchronized static CircleNewsManager getInstance() {
        if (instance == null) {
            instance = new CircleNewsManager();
        }

        return instance;
    }

    /**
     * Deletes every cached row, then inserts the new list in one transaction, so the table holds
     * only the latest first page; an empty list leaves it empty.
     */
    private Single<Boolean> saveNews(final List<News> newsList) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {

                DBCircleNewsDataDao circleNewsDataDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBCircleNewsDataDao();
                circleNewsDataDao.deleteAll();

                List<DBCircleNewsData> circleNewsDataList = new ArrayList<>();
                for (News news : newsList) {
                    circleNewsDataList.add(DBCircleNewsData.fromNews(news));
                }

                circleNewsDataDao.insertInTx(circleNewsDataList);

                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<ListMyNewsResponse> listMyNews(final Integer pageSize, final Integer page) {

        return Single.create(new SingleOnSubscribe<ListMyNewsResponse>() {
            @Override
            public void subscribe(final SingleEmitter<ListMyNewsResponse> emitter) throws Exception {

                APITranslate.withLoginRetry(ApiManager.getApiService().newsListMyNews(pageSize, page))
                        .subscribe(new Consumer<ListMyNewsResponse>() {
                            @Override
                            public void accept(final ListMyNewsResponse response) throws Exception {

                                if (page == 1 && response.isOk()) { // Cache only the first page.

                                    // Info news are appended after the regular news and flagged
                                    // inactive. The same objects are added, so clearing the flag
                                    // after the addAll still changes the entries in the merged
                                    // list, and both the saved cache and the emitted response
                                    // carry it.
                                    if (response.getInfoNews() != null) {
                                        response.getNews().addAll(response.getInfoNews());

                                        for (News news : response.getInfoNews()) {
                                            news.setActive(false);
                                        }
                                    }

                                    // The response is emitted only after the save finishes, and a
                                    // database failure fails the whole call even though the
                                    // network reply was ok.
                                    saveNews(response.getNews()).subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean ok) throws Exception {
                                            emitter.onSuccess(response);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });

                                } else {
                                    emitter.onSuccess(response);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });

            }
        });
    }


    public Single<Boolean> markRead() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {

                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Returns the rows in the order the DAO's loadAll yields them; an empty table gives an empty
     * list rather than an error.
     */
    public Single<List<News>> loadCachedNews() {

        return Single.create(new SingleOnSubscribe<List<News>>() {
            @Override
            public void subscribe(SingleEmitter<List<News>> emitter) throws Exception {
                List<DBCircleNewsData> dbCircleNewsDataList = GTDollarCoreManager.getInstance().getUserDaoSession().getDBCircleNewsDataDao().loadAll();

                List<News> newsList = new ArrayList<News>();
                for (DBCircleNewsData circleNewsData : dbCircleNewsDataList) {
                    newsList.add(circleNewsData.toNews());
                }

                emitter.onSuccess(newsList);
            }
        }).subscribeOn(Schedulers.io());

    }
}
