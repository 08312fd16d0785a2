/*
 * Waits until the current user has a positive QB id, polling the server when the local account
 * lacks one. waitForQBReady succeeds at once with true if the local id is already positive;
 * otherwise retryReadyCheck sleeps three seconds, asks checkAccountReady to refetch the user, and
 * repeats until the fetched id is positive or the attempt limit passes, then emits false. The
 * shared arrays done and subscription1 let the success hook stop polling and dispose the pending
 * check. Work starts on a new thread and results arrive on the main thread.
 */
package com.teltalin.gtdollar.core.observer;

import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WaitingForQBReadyObserver {

    public static Single<Boolean> waitForQBReady() {
        // One-element arrays let the anonymous classes share mutable state; they are made once per
        // waitForQBReady call, so subscribing the same returned Single twice shares them.
        final boolean[] done = {false};
        final Disposable[] subscription1 = new Disposable[1];
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // getCurrentUser is dereferenced without a null check, so an account user must
                // already exist.
                if (GTAccountManager.getInstance().getCurrentUser().getQbId() <= 0) {
                    retryReadyCheck(0, done, subscription1, emitter);
                } else {
                    emitter.onSuccess(true);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Marks completion so retryReadyCheck starts no further check, then disposes the
                // newest check subscription.
                done[0] = true;
                if (subscription1[0] != null) {
                    subscription1[0].dispose();
                    subscription1[0] = null;
                }
            }
        });
    }

    private static Single<Boolean> checkAccountReady() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                final GTUser user = GTAccountManager.getInstance().getCurrentUser();
                // Refetches the user from the server; an ok reply yields whether the fetched QB id
                // is positive, while a non-ok reply or a transport error fails this Single.
                GTUserManager.getInstance().fetchUserRemote(user.getUserId(), false).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserGetSingleResponse>() {
                    @Override
                    public void accept(final UserGetSingleResponse userResponse) throws Exception {
                        if (userResponse.isOk()) {
                            emitter.onSuccess(userResponse.getUser().getQbId()>0?true:false);
                        } else {
                            emitter.onError(new Throwable(userResponse.getErrorMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        emitter.onError(error);
                    }
                });
            }
        });
    }

    /**
     * Runs first on the subscribe thread, then from the previous check's callback on a new thread,
     * so the sleep never blocks the main thread.
     */
    private static void retryReadyCheck(final int attempt, final boolean[] done, final Disposable[] subscription, final SingleEmitter<? super Boolean> emitter) {
        // Attempts 0 to 5 each sleep 3 s and run one check, so giving up takes about 18 s plus
        // request time and yields false, not an error.
        if (attempt > 5) {
            emitter.onSuccess(false);
            return;
        }

        try {
            // Interruption is only logged; the check still runs after it.
            Thread.sleep(3000);
        } catch (InterruptedException ignored) {
            ignored.printStackTrace();
        }

        // Once success has been delivered no new check starts and the chain ends.
        if (!done[0]) {
            // Keeps the newest subscription for disposal; observeOn moves the callback off the
            // main thread before the next sleep.
            subscription[0] = checkAccountReady().observeOn(Schedulers.newThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isReady) throws Exception {
                    if (isReady) {
                        emitter.onSuccess(true);
                        return;
                    }
                    retryReadyCheck(attempt + 1, done, subscription, emitter);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed check ends the whole wait with that error; only a not-ready answer
                    // is retried.
                    emitter.onError(throwable);
                }
            });
        }
    }
}
