/*
 * Keeps one in-memory copy of the user's union card and master card, plus their info objects, and
 * wraps each payment API call as an RxJava Single. Each public Single is lazy: the API request,
 * wrapped by APITranslate.withLoginRetry, is sent only when a caller subscribes, and its response
 * or error is passed on through the emitter. The fetch methods and a successful union card
 * application overwrite the cached fields and save them to GTDollarSharedPreferences, while
 * loadCardsFromPreferences reads the saved copies back. Successful payments post a balance refresh
 * event and then re-fetch the paid card before reporting. EventBus events also drive the cache: a
 * ping success re-fetches both cards, a master card approval re-fetches the master card, and a
 * logout clears the fields.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventMasterCardApproved;
import com.teltalin.gtdollar.core.event.EventPaymentUnionCardUpdate;
import com.teltalin.gtdollar.core.event.EventPingSuccess;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCard;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCardInfo;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCardInfo;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.MasterCardGetResponse;
import com.teltalin.gtdollar.core.net.response.MasterCardHistoryResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForMasterApplyBaseResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForUnionPayCardResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTopUpResponse;
import com.teltalin.gtdollar.core.net.response.UnionCardApplyResponse;
import com.teltalin.gtdollar.core.net.response.UnionCardGetResponse;
import com.teltalin.gtdollar.core.net.response.UnionPayCardHistoryResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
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

import java.util.List;
import java.util.Map;

/**
 * Single shared instance that both answers card queries from its cached fields and listens on the
 * default EventBus for the events that refresh or clear them.
 */
public class UnionCardManager {

    private static final String TAG = LogUtil.getTag(UnionCardManager.class);
    /**
     * Created on the first getInstance call and never replaced, so the EventBus registration made
     * in the constructor lasts for the life of the process.
     */
    private static UnionCardManager instance;

    /**
     * Cached card state. All four fields start null and stay null until loadCardsFromPreferences,
     * a fetch or a successful union card application sets them. A logout event sets them back to
     * null.
     */
    private PaymentUnionCard unionCard = null;
    private PaymentUnionCardInfo unionCardInfo = null;
    private PaymentMasterCard masterCard = null;
    private PaymentMasterCardInfo masterCardInfo = null;

    /**
     * Registering here means the three onEvent handlers start receiving events as soon as the
     * instance exists. The constructor is private, so that happens on the first getInstance call.
     */
    private UnionCardManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The synchronized lock stops two threads that call at the same time from each building an
     * instance and registering a second subscriber on the EventBus.
     */
    public synchronized static UnionCardManager getInstance() {
        if (instance == null) {
            instance = new UnionCardManager();
        }
        return instance;
    }

    /**
     * Returns one page of master card history without caching it; the page value is passed
     * unchanged to the API call.
     */
    public Single<MasterCardHistoryResponse> getMasterCardHistory(Integer page) {
        return Single.create(new SingleOnSubscribe<MasterCardHistoryResponse>() {
            @Override
            public void subscribe(final SingleEmitter<MasterCardHistoryResponse> emitter) throws Exception {
                // Subscribing to the inner login-retrying call inside create runs the request only
                // when the caller subscribes, and on the io scheduler set below.
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentMasterCardHistory(page))
                        .subscribe(new Consumer<MasterCardHistoryResponse>() {
                            @Override
                            public void accept(MasterCardHistoryResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Pays for the master card application with the given password. The Single succeeds with the
     * payment response and is observed on the main thread, so callers can update UI directly.
     */
    public Single<PaymentPayForMasterApplyBaseResponse> payForMasterCardApply(final String password) {
        return Single.create(new SingleOnSubscribe<PaymentPayForMasterApplyBaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<PaymentPayForMasterApplyBaseResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentPayForMasterCardApplication(password))
                        .subscribe(new Consumer<PaymentPayForMasterApplyBaseResponse>() {
                            @Override
                            public void accept(final PaymentPayForMasterApplyBaseResponse response) throws Exception {
                                // A response with isSuccess false is still delivered through
                                // onSuccess, as is an API-level failure. Only a thrown error from
                                // the request reaches onError.
                                if (response.isSuccess()) {
                                    EventBus.getDefault().post(new EventRefreshBalance());
                                    // Refresh the master card before reporting the payment result.
                                    fetchMasterCard().subscribe(new Consumer<MasterCardGetResponse>() {
                                        @Override
                                        public void accept(MasterCardGetResponse response2) throws Exception {
                                            // The caller receives the payment response, not the
                                            // fetched card response, and only after the cached
                                            // master card has been refreshed and saved. If that
                                            // fetch throws, the whole Single fails, even though
                                            // the payment itself went through.
                                            emitter.onSuccess(response);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                                } else {
                                    // A failed payment skips both the balance event and the card
                                    // refresh, so the cached master card stays as it was.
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Forwards both password strings to the API as given. Any check that they match is done by the
     * server, not here.
     */
    public Single<BaseResponse> changeUnionPayCardPassword(final String password, final String confirmPassword) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentChangeUnionPayCardPassword(password, confirmPassword))
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the full master card application, including the base64 image list, and returns the raw
     * response without touching the cache. No subscribeOn is set, so the request starts on
     * whichever thread subscribes.
     */
    public Single<BaseResponse> applyMasterCard(final String firstName, final String lastName, final String email, final String countryCode, final String mobile, final String password, String nickname, String title, final String dob, final String nationality, final String gender, final String idgroup, final String issueCountry, final String billingAddress1, final String billingAddress2, final String billingCity, final String billingState, final String billingCountry, final String billingPostCode, final String address1, final String address2, final String city, final String state, final String country, final String postCode, final List<String> base64s) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentMasterCardApply(firstName, lastName, email, countryCode, mobile, password, nickname, title, dob, nationality, gender, idgroup, issueCountry, billingAddress1, billingAddress2, billingCity, billingState, billingCountry, billingPostCode, address1, address2, city, state, country, postCode, base64s))
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse response) throws Exception {
                                emitter.onSuccess(response);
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

    /**
     * Submits a union card application. On success, the card from the response becomes the cached
     * card right away, so getUnionCard reflects the new application without a separate fetch.
     */
    public Single<UnionCardApplyResponse> applyUnionCard(final String firstName, final String lastName, final String dob, final String phone, final String gender, final String address, final String postCode, final String mailingAddress, final String mailingPostCode, final String idCardNo, final List<String> base64Sources) {
        return Single.create(new SingleOnSubscribe<UnionCardApplyResponse>() {
            @Override
            public void subscribe(final SingleEmitter<UnionCardApplyResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentUnionCardApply(firstName, lastName, dob, phone, gender, address, postCode, mailingAddress, mailingPostCode, idCardNo, base64Sources))
                        .subscribe(new Consumer<UnionCardApplyResponse>() {
                            @Override
                            public void accept(final UnionCardApplyResponse response) throws Exception {
                                // Cache, preferences and listeners are updated only when isSuccess
                                // is true. A rejected application leaves the previous card in
                                // place but is still delivered to the caller through onSuccess.
                                if (response.isSuccess()) {
                                    unionCard = response.getUnionCard();
                                    GTDollarSharedPreferences.saveUnionCard(unionCard);
                                    EventBus.getDefault().post(new EventPaymentUnionCardUpdate(unionCard));
                                }
                                // The response is emitted after the cache update and the event
                                // post, so by the time a subscriber sees a successful response,
                                // getUnionCard already returns the new card.
                                emitter.onSuccess(response);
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

    /**
     * Fetches union card records between the two date strings, which are passed through unparsed.
     * Example: isTopUp true sends type "Top up", so only top-up records are asked for.
     */
    public Single<UnionPayCardHistoryResponse> getUnionCardHistory(final String startDate, final String endDate, final boolean isTopUp) {
        return Single.create(new SingleOnSubscribe<UnionPayCardHistoryResponse>() {
            @Override
            public void subscribe(final SingleEmitter<UnionPayCardHistoryResponse> emitter) throws Exception {
                // A null type requests every kind of record.
                String type = isTopUp ? "Top up" : null;
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentUnionCardHistory(startDate, endDate, type))
                        .subscribe(new Consumer<UnionPayCardHistoryResponse>() {
                            @Override
                            public void accept(UnionPayCardHistoryResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Uploads the base64 image list for the union card and returns the raw response. No cached
     * field changes, and no scheduler is set, so the caller's thread is used.
     */
    public Single<BaseResponse> updateUnionCard(final List<String> base64Sources) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentUnionCardUpdate(base64Sources))
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse response) throws Exception {
                                emitter.onSuccess(response);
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

    /**
     * Sends the top-up parameter map unchanged. The cached union card and its balance are not
     * refreshed here; callers that need new values must fetch the card.
     */
    public Single<PaymentTopUpResponse> topUpUnionCard(final Map<String, String> params) {
        return Single.create(new SingleOnSubscribe<PaymentTopUpResponse>() {
            @Override
            public void subscribe(final SingleEmitter<PaymentTopUpResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentTopUp(params))
                        .subscribe(new Consumer<PaymentTopUpResponse>() {
                            @Override
                            public void accept(PaymentTopUpResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Restores all four cached fields from preferences in one step and always emits true. No
     * scheduler is set, so the reads happen on the subscribing thread.
     */
    public Single<Boolean> loadCardsFromPreferences() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // Each field is overwritten with whatever preferences return, so a card that was
                // never saved replaces any in-memory value with that stored result.
                unionCard = GTDollarSharedPreferences.getUnionCard();
                unionCardInfo = GTDollarSharedPreferences.getUnionCardInfo();
                masterCard = GTDollarSharedPreferences.getMasterCard();
                masterCardInfo = GTDollarSharedPreferences.getMasterCardInfo();
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Sends the new master card password and passes the server response to the caller without
     * changing any cached state.
     */
    public Single<BaseResponse> changeMasterCardPassword(String password) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentChangeMasterCardPassword(password))
                        .subscribe(new Consumer<UnionPayCardHistoryResponse>() {
                            @Override
                            public void accept(UnionPayCardHistoryResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as payForMasterCardApply, but for a union card. Note the API takes password before
     * unionNo, which is the reverse of this method's parameter order.
     */
    public Single<PaymentPayForUnionPayCardResponse> payForUnionPayCard(final String unionNo, final String password) {
        return Single.create(new SingleOnSubscribe<PaymentPayForUnionPayCardResponse>() {
            @Override
            public void subscribe(final SingleEmitter<PaymentPayForUnionPayCardResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentPayForUnionPayCard(password, unionNo))
                        .subscribe(new Consumer<PaymentPayForUnionPayCardResponse>() {
                            @Override
                            public void accept(final PaymentPayForUnionPayCardResponse response) throws Exception {
                                // On success the balance event is posted first, then
                                // fetchUnionCard reloads and saves the card. The payment response
                                // is emitted only when that reload finishes, and a reload error
                                // turns the whole result into an error.
                                if (response.isSuccess()) {
                                    EventBus.getDefault().post(new EventRefreshBalance());
                                    // Refresh the union card before reporting the payment result.
                                    fetchUnionCard().subscribe(new Consumer<UnionCardGetResponse>() {
                                        @Override
                                        public void accept(UnionCardGetResponse response2) throws Exception {
                                            emitter.onSuccess(response);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                                } else {
                                    // Unsuccessful payments are reported at once, with no balance
                                    // event and no refetch.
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads base64 images for the master card and returns the raw response. Cached fields are
     * not changed, and the subscribing thread runs the request.
     */
    public Single<BaseResponse> updateMasterCard(final List<String> base64Sources) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentMasterCardUpdate(base64Sources))
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse response) throws Exception {
                                emitter.onSuccess(response);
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

    /**
     * Top-up for the master card. Like topUpUnionCard, it leaves the cached master card untouched
     * until a later fetchMasterCard.
     */
    public Single<PaymentTopUpResponse> topUpMasterCard(final Map<String, String> params) {
        return Single.create(new SingleOnSubscribe<PaymentTopUpResponse>() {
            @Override
            public void subscribe(final SingleEmitter<PaymentTopUpResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentMasterCardTopUp(params))
                        .subscribe(new Consumer<PaymentTopUpResponse>() {
                            @Override
                            public void accept(PaymentTopUpResponse response) throws Exception {
                                emitter.onSuccess(response);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the cached value only and never contacts the server. It can be null before loading
     * or fetching, or after logout.
     */
    public PaymentUnionCard getUnionCard() {
        return unionCard;
    }

    public PaymentMasterCard getMasterCard() {
        return masterCard;
    }

    public PaymentUnionCardInfo getUnionCardInfo() {
        return unionCardInfo;
    }

    public PaymentMasterCardInfo getMasterCardInfo() {
        return masterCardInfo;
    }

    /**
     * Reloads the union card from the server. When isSuccess is true, it refreshes the cache,
     * saves the card to preferences and posts EventPaymentUnionCardUpdate. Callers such as
     * payForUnionPayCard and the ping handler depend on this side effect.
     */
    public Single<UnionCardGetResponse> fetchUnionCard() {
        return Single.create(new SingleOnSubscribe<UnionCardGetResponse>() {
            @Override
            public void subscribe(final SingleEmitter<UnionCardGetResponse> emitter) throws Exception {
                // A SingleObserver is used so that success and error map directly onto the outer
                // emitter. The Disposable given to onSubscribe is not stored.
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentUnionCardGet()).subscribe(new SingleObserver<UnionCardGetResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UnionCardGetResponse response) {
                        // The card is replaced whenever the response succeeds, even with whatever
                        // getUnionCard returns, and listeners get the new value through the posted
                        // event.
                        if (response.isSuccess()) {
                            unionCard = response.getUnionCard();
                            GTDollarSharedPreferences.saveUnionCard(unionCard);
                            EventBus.getDefault().post(new EventPaymentUnionCardUpdate(unionCard));
                            // Info is replaced only when the response includes it. A successful
                            // response without info keeps the earlier cached and saved info, which
                            // may then belong to an older card state.
                            if (response.getUnionCardInfo() != null) {
                                unionCardInfo = response.getUnionCardInfo();
                                GTDollarSharedPreferences.saveUnionCardInfo(unionCardInfo);
                            }
                        }
                        // Emitted for both successful and unsuccessful responses. Callers must
                        // check isSuccess themselves, as the onEvent handlers do.
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Master card counterpart of fetchUnionCard, with the same cache and preference updates.
     * Unlike the union card path, it posts no update event, so listeners learn of changes only
     * through their own calls.
     */
    public Single<MasterCardGetResponse> fetchMasterCard() {
        return Single.create(new SingleOnSubscribe<MasterCardGetResponse>() {
            @Override
            public void subscribe(final SingleEmitter<MasterCardGetResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentMasterCardGet()).subscribe(new SingleObserver<MasterCardGetResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(MasterCardGetResponse response) {
                        // Only a successful response changes masterCard. A failure keeps the
                        // previous cached card.
                        if (response.isSuccess()) {
                            masterCard = response.getMasterCard();
                            GTDollarSharedPreferences.saveMasterCard(masterCard);
                            // Null info in a successful response keeps the earlier masterCardInfo,
                            // the same rule as for the union card.
                            if (response.getMasterCardInfo() != null) {
                                masterCardInfo = response.getMasterCardInfo();
                                GTDollarSharedPreferences.saveMasterCardInfo(masterCardInfo);
                            }
                        }
                        emitter.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Clears the cached union and master cards and their info, only in memory.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess event) {
        unionCard = null;
        unionCardInfo = null;
        masterCard = null;
        masterCardInfo = null;
    }

    /**
     * EventBus delivers this on the main thread. fetchMasterCard then moves the request to the io
     * scheduler, and since no observeOn is set, the consumers below run there too.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMasterCardApproved event) {
        // Fire-and-forget refresh. An unsuccessful response is only logged under TAG, and a thrown
        // error is only printed, so the cache keeps its old master card in both cases.
        fetchMasterCard().subscribe(new Consumer<MasterCardGetResponse>() {
            @Override
            public void accept(MasterCardGetResponse response) throws Exception {
                if (!response.isSuccess()) {
                    LogUtil.error(TAG, response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * A successful ping starts both card refreshes. They run on their own io subscriptions with no
     * order between them and no shared result.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventPingSuccess event) {
        fetchUnionCard().subscribe(new Consumer<UnionCardGetResponse>() {
            @Override
            public void accept(UnionCardGetResponse response) throws Exception {
                if (!response.isSuccess()) {
                    LogUtil.error(TAG, response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        // Runs independently of the union card fetch above, so a failure in one does not stop or
        // delay the other.
        fetchMasterCard().subscribe(new Consumer<MasterCardGetResponse>() {
            @Override
            public void accept(MasterCardGetResponse response) throws Exception {
                if (!response.isSuccess()) {
                    LogUtil.error(TAG, response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }
}
