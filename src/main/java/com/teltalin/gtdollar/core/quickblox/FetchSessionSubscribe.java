/*
 * Produces a single chat session after syncing its dialog rows to the database. The session is
 * wrapped in a one-element list and handed to the manager's syncSessionDialogs, and the first
 * element of the result is emitted. Both fields must be assigned before the Single is subscribed.
 * Any error from the sync is passed on unchanged.
 */
package com.teltalin.gtdollar.core.quickblox;

import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class FetchSessionSubscribe implements SingleOnSubscribe<NewsFeedChatSessionBase> {
    NewsFeedChatSessionBase session;
    GTQBChatDialogManager manager;

    @Override
    public void subscribe(final SingleEmitter<NewsFeedChatSessionBase> emitter) throws Exception {
        List<NewsFeedChatSessionBase> list = new ArrayList<>();
        list.add(session);
        manager.syncSessionDialogs(list).subscribe(new Consumer<List<NewsFeedChatSessionBase>>() {
            @Override
            public void accept(List<NewsFeedChatSessionBase> sessionBaseList) throws Exception {
                // syncSessionDialogs emits the very list it was given, so element 0 is the session
                // placed there above.
                emitter.onSuccess(sessionBaseList.get(0));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                emitter.onError(throwable);
            }
        });
    }
}
