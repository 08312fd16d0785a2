/*
 * Turns a presence lookup for one user into an RxJava Single. On subscription it wraps userId in a
 * one-element list and passes it to rosterManager.fetchPresences. It then emits the presence
 * stored under that id, or forwards the failure. Both fields must be assigned before anything
 * subscribes.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.util.SparseArray;

import com.quickblox.chat.model.QBPresence;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

class PresenceFetchOnSubscribe implements SingleOnSubscribe<QBPresence> {

    QBRosterManager rosterManager;
    int userId;

    @Override
    public void subscribe(final SingleEmitter<QBPresence> e) throws Exception {
        ArrayList<Integer> userIds = new ArrayList<>();
        userIds.add(userId);

        rosterManager.fetchPresences(userIds)
                .subscribe(new Consumer<SparseArray<QBPresence>>() {
                    @Override
                    public void accept(SparseArray<QBPresence> pArray) throws Exception {
                        // The array is keyed by the id each fetched presence reports, so the
                        // lookup uses the same userId that was requested.
                        e.onSuccess(pArray.get(userId));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        e.onError(throwable);

                    }
                });
    }
}
