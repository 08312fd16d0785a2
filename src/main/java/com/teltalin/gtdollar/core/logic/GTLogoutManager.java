/*
 * Tears down a session in a fixed order and then announces it. logout concatenates five steps:
 * waiting for the core listener's availability, calling the API logout, unsubscribing chat push,
 * disconnecting chat and dropping the API client instance. Only after all five have succeeded does
 * it post EventLogoutSuccess, which GTLoginManager handles by clearing the stored session.
 * showLogoutDialog and logoutAndNotify both run that chain off the main thread; they differ in
 * whether they need a visible activity.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class GTLogoutManager {

    private static GTLogoutManager instance;
    private static String logTag = LogUtil.getTag(GTLogoutManager.class);

    private GTLogoutManager() {
        MemoryCheckUtil.track(this);
    }

    /**
     * Lazy, synchronized singleton; the constructor does no other setup.
     */
    public static synchronized GTLogoutManager getInstance() {
        if (instance == null) {
            instance = new GTLogoutManager();
        }
        return instance;
    }

    private Single<Boolean> logoutFromServer() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // Any API response, successful or not, counts as done; only an error from the call
                // stops the logout chain.
                APITranslate.withLoginRetry(ApiManager.getApiService().authLogout()).subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        emitter.onSuccess(true);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable)
                            throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    private Single<Boolean> logoutChatLogin() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // The Boolean from unsubscribePush is ignored; only an error fails this step.
                QBChatManager.getInstance().unsubscribePush()
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean completed) throws Exception {
                                emitter.onSuccess(true);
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

    private Single<Boolean> logoutChatDevice() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // Same as the push step: the disconnect result value is ignored and true is
                // emitted.
                QBChatManager.getInstance().disconnect()
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean disconnected) throws Exception {
                                emitter.onSuccess(true);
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

    private Single<Boolean> clearApiCache() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // Runs last, after the server logout call has completed.
                ApiManager.clearInstance();
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * concat subscribes to each source only after the previous one completes, so the steps run
     * strictly one after another. An error in any step ends the Flowable: no later step runs and
     * no EventLogoutSuccess is posted. On success a subscriber receives five items: the
     * availability value followed by true from each of the four logout steps.
     */
    public Flowable<Boolean> logout(final boolean notifyListener) {
        return Flowable.concat(
                    Flowable.concat(
                            Flowable.concat(
                                    Flowable.concat(
                                        GTDollarCoreManager.getInstance()
                                                .getListener().observeAvailability().toFlowable(),
                                        logoutFromServer().toFlowable()
                                    ),
                                    logoutChatLogin().toFlowable()
                            ),
                            logoutChatDevice().toFlowable()
                    ),
                    clearApiCache().toFlowable().doOnNext(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean success) throws Exception {
                            // clearApiCache always emits true, so the event is posted whenever the
                            // chain reaches this step; notifyListener travels with the event.
                            if (success)
                                EventBus.getDefault().post(new EventLogoutSuccess(notifyListener));
                        }
                    })
                );
    }

    /**
     * Does no work and emits true immediately.
     */
    public Single<Boolean> prepareLogout() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Shows no dialog itself. It runs logout(true) bound to the current activity's lifecycle and
     * wrapped in its progress transformer, and does nothing at all when there is no activity or it
     * is paused. GTLoginManager calls it from the forbidden-API dialog's OK button.
     */
    void showLogoutDialog() {

        BaseActivity activity = (BaseActivity) BaseActivity.getInstance().get();
        if (activity == null || activity.paused)
            return;
        logout(true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .compose(Utils.flowableWithProgress(activity))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and no EventLogoutSuccess is posted for a
                        // failed chain.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Issue logout command without showing up a dialog
     */
    public void logoutAndNotify() {
        BaseActivity activity = (BaseActivity) BaseActivity.getInstance().get();
        // With no resumed activity the same chain runs with notifyListener false, so the posted
        // event carries false; otherwise it runs with true.
        if (activity == null || activity.paused) {
            logout(false).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            return;
        }
        logout(true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Unbounded request, so all five items are delivered without waiting.
                        subscription.request(Long.MAX_VALUE);
                    }

                    // Receives each of the five items and does nothing with them.
                    public void handleResult(Boolean b) {
                    }
                });
    }
}
