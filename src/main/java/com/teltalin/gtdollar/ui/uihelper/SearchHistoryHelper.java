/*
 * Fetches search history for typed keywords on a background HandlerThread, throttling requests and
 * delivering results only for keywords still queued. search() trims the text and posts it. The
 * handler thread appends keywords of three or more characters to a shared list, or clears the list
 * for shorter ones. A fetch takes the newest keyword, cancels any earlier request, schedules a
 * remove message 2000 ms later that triggers the next fetch, and calls the API. Responses reach
 * the weakly held listener on the main thread, then drop that keyword and all older ones.
 * release() posts cleanup that quits the thread.
 */
package com.teltalin.gtdollar.ui.uihelper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchHistory;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessSearchHistoryResponse;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchHistoryHelper {

    private static final int TYPE_KEYWORD_ADDED = 512;
    private static final int TYPE_KEYWORD_REMOVE = 513;
    private static final int TYPE_KEYWORD_FETCH = 514;
    private static final int TYPE_DISPOSE = 515;

    /**
     * Held weakly so this helper does not keep the listener alive; every delivery checks for null
     * first.
     */
    private final WeakReference<OnSearchHistoryHelperListener> listenerRef;
    private HandlerThread handlerThread;
    private MessageDispatcherHandler dispatcher;

    /**
     * Pending keywords in arrival order, newest last. They are written on the handler thread and
     * trimmed on the main thread in removeKeyword, hence the synchronized list.
     */
    private final List<String> keywords =
            Collections.synchronizedList(new ArrayList<String>());
    private TGTCategoryType categoryType;
    private Disposable disposable;

    public SearchHistoryHelper(TGTCategoryType categoryType, OnSearchHistoryHelperListener listener) {
        MemoryCheckUtil.track(this);
        this.categoryType = null;
        this.categoryType = categoryType;
        this.listenerRef = new WeakReference<>(listener);
        // The thread starts in the constructor, so each instance owns one thread until release()
        // quits it.
        startHandlerThread();
    }

    private void startHandlerThread() {
        this.handlerThread = new HandlerThread("search history handler");
        this.handlerThread.start();
        this.dispatcher = new MessageDispatcherHandler(this.handlerThread.getLooper());
    }

    private void fetchSearchHistory(final String keyword) {
        // Cancels the earlier request so its response is never delivered; only the newest
        // keyword's request stays alive.
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }

        {
            // The delayed remove acts as a throttle. While it is pending, new keywords queue
            // without fetching; when it fires after 2000 ms it fetches whatever keyword is newest
            // then.
            final Message msg = dispatcher.obtainMessage();
            msg.what = TYPE_KEYWORD_REMOVE;
            dispatcher.sendMessageDelayed(msg, 2000);
        }

        Single<BusinessSearchHistoryResponse> single;

        // The travel and shopping categories search the "service" history; every other category,
        // and a null one, searches "business".
        if (categoryType != null) {
            if (categoryType == TGTCategoryType.ETravel || categoryType == TGTCategoryType.EShopping) {
                single = ApiManager.getApiService().businessSearchHistory(keyword, "service");
            } else {
                single = ApiManager.getApiService().businessSearchHistory(keyword, "business");
            }
        } else {
            single = ApiManager.getApiService().businessSearchHistory(keyword, "business");
        }

        disposable = APITranslate.withLoginRetry(single)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BusinessSearchHistoryResponse>() {
                    @Override
                    public void accept(final BusinessSearchHistoryResponse response) throws Exception {
                        if (response.isOk()) {
                            // Sorted by search time, newest first, since the comparator compares
                            // the second argument against the first.
                            Collections.sort(response.getHistory(), new Comparator<SearchHistory>() {
                                public int compareHistories(SearchHistory first, SearchHistory second) {
                                    return second.getSearchTime().compareTo(first.getSearchTime());
                                }

                                @Override
                                public int compare(SearchHistory first, SearchHistory second) {
                                    return compareHistories(first, second);
                                }
                            });

                            // Ids are reassigned 0, 1, 2 and so on in sorted order, overwriting
                            // the ids the items had before.
                            for (int i = 0; i < response.getHistory().size(); i++) {
                                response.getHistory().get(i).setId(i);
                            }

                            // Results for a keyword that is no longer queued are dropped; after a
                            // short keyword clears the list, for example, a late response for
                            // "abc" reaches no listener.
                            if (keywords.lastIndexOf(keyword) >= 0) {
                                final OnSearchHistoryHelperListener listener = listenerRef.get();
                                if (null != listener) {
                                    listener.onHistoryLoaded(keyword, response.getHistory());
                                }
                            }
                        } else {
                            Utils.showToast(GTDApplication.getGTDApplication().getApplicationContext(), response.getErrorMessage());
                        }
                        // Runs after both ok and not-ok responses, as the error path does, so a
                        // finished keyword leaves the queue either way.
                        removeKeyword(keyword);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        removeKeyword(keyword);
                    }
                });
    }

    private void removeKeyword(String keyword) {
        synchronized (keywords) {
            // Removes the keyword's last occurrence and every older entry. For example, with [abc,
            // abcd, abcde], finishing "abcd" gives idx 1, removes indices 1 and 0, and leaves
            // [abcde]; a keyword not in the list removes nothing.
            int idx = keywords.lastIndexOf(keyword);
            if (idx >= 0) {
                for (; idx >= 0; idx--) {
                    keywords.remove(idx);
                }
            }
        }
    }

    public void release() {
        final Message msg = dispatcher.obtainMessage();
        msg.what = TYPE_DISPOSE;
        dispatcher.sendMessage(msg);
    }

    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        keyword = keyword.trim();
        // Keywords under three characters get an empty history at once on the calling thread, and
        // are still posted so the handler clears the queue.
        if (keyword.length() < 3) {
            final OnSearchHistoryHelperListener listener = listenerRef.get();
            if (null != listener) {
                listener.onHistoryLoaded(keyword, new ArrayList<SearchHistory>());
            }
        }

        final Message msg = dispatcher.obtainMessage();
        msg.what = TYPE_KEYWORD_ADDED;
        msg.obj = keyword;
        dispatcher.sendMessage(msg);
    }

    public interface OnSearchHistoryHelperListener {
        void onHistoryLoaded(String keyword, List<SearchHistory> history);
    }

    private class MessageDispatcherHandler extends Handler {

        MessageDispatcherHandler(Looper looper) {
            super(looper);
            MemoryCheckUtil.track(this);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // The live request is cancelled and the queue emptied before the thread quits; the
                // thread fields are set to null only when quit returns true.
                case TYPE_DISPOSE: {

                    if (null != disposable) {
                        disposable.dispose();
                        disposable = null;
                    }

                    keywords.clear();

                    if (handlerThread.quit()) {
                        handlerThread = null;
                        dispatcher = null;
                    }
                    return;
                }

                case TYPE_KEYWORD_FETCH: {
                    // With no live request, one queued keyword is enough; with one live, at least
                    // two are needed, so a lone keyword already being fetched is not fetched
                    // again.
                    if (null == disposable || disposable.isDisposed()) {
                        if (keywords.size() < 1) {
                            return;
                        }
                    } else {
                        if (keywords.size() <= 1) {
                            return;
                        }
                    }

                    final String keyword = keywords.get(keywords.size() - 1);
                    fetchSearchHistory(keyword);
                    return;
                }

                case TYPE_KEYWORD_ADDED: {
                    String keyword = (String) msg.obj;
                    // A short keyword clears the queue, discarding both pending and in-flight
                    // keywords.
                    if (keyword.length() < 3) {
                        keywords.clear();
                    } else {
                        keywords.add(keyword);
                    }
                    // While a delayed remove is pending, the keyword just waits in the queue, and
                    // that message will fetch it.
                    if (hasMessages(TYPE_KEYWORD_REMOVE)) {
                        return;
                    }
                }
                // falls through: fetch the latest keyword right away

                case TYPE_KEYWORD_REMOVE:
                    // A fresh message is built and handled directly, so the fetch runs
                    // synchronously on this thread instead of being queued.
                    msg = new Message();
                    msg.what = TYPE_KEYWORD_FETCH;
                    handleMessage(msg);
                    return;

                default: {
                    return;
                }

            }
        }
    }
}
