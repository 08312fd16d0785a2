/*
 * Holds the signed-in user in a lazily created singleton and wraps account-related API calls in
 * RxJava Singles. On success these Singles update that user and pass it to GTUserManager's cache.
 * Every direct ApiManager call goes through APITranslate.withLoginRetry. Several Single.create
 * wrappers chain follow-up work, such as refreshing the user, uploading a profile photo or
 * refetching contacts, before they signal. The constructor registers the instance with EventBus,
 * and the onEvent handlers keep currentUser in step with login, logout, business and user-info
 * events on the main thread. currentUser is filled lazily from GTDollarSharedPreferences and
 * cleared on logout.
 */
package com.teltalin.gtdollar.core.logic;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventPaymentClaimSignUpCredit;
import com.teltalin.gtdollar.core.event.EventSignUpCredit;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BindEmailResponse;
import com.teltalin.gtdollar.core.net.response.BindPhoneResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.UserContactsAddResponse;
import com.teltalin.gtdollar.core.net.response.UserGetCodeResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.core.net.response.UserMeResponse;
import com.teltalin.gtdollar.core.net.response.UserUpdateProfileResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;
import com.teltalin.util.event.EventSwitchRunning;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Subscription;

public class GTAccountManager {
    private final static String TAG = LogUtil.getTag(GTAccountManager.class);
    /**
     * Created on the first getInstance call and never replaced, so the EventBus registration in
     * the constructor happens once.
     */
    private static GTAccountManager          instance            = null;
    /**
     * Null until it is first loaded and again after logout. getCurrentUser refills it from
     * preferences, but several handlers and callbacks read the field directly and so skip that
     * reload.
     */
    private        GTUser                    currentUser         = null;

    /**
     * Registering here means the onEvent handlers below receive events as soon as the singleton
     * exists; nothing in this class unregisters it.
     */
    private GTAccountManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that concurrent first calls still construct only one instance.
     */
    public static synchronized GTAccountManager getInstance() {
        if (instance == null) {
            instance = new GTAccountManager();
        }
        return instance;
    }

    /**
     * Loads from preferences only while the field is null. If it is still null afterwards, every
     * later call reads preferences again.
     */
    public GTUser getCurrentUser() {
        if (this.currentUser == null) {
            this.currentUser = GTDollarSharedPreferences.getUser();
        }
        return this.currentUser;
    }

    /**
     * Fetches the current user's profile on the io scheduler and delivers it on the main thread. A
     * successful response is cached before it is emitted. The response is emitted whether or not
     * isSuccess is true, so callers must check it themselves.
     */
    private Single<UserMeResponse> fetchUserMe() {
        return Single.create(new SingleOnSubscribe<UserMeResponse>() {
            @Override
            public void subscribe(final SingleEmitter<UserMeResponse> emitter) throws Exception {
                final Single<UserMeResponse> singleUserMe = APITranslate.withLoginRetry(ApiManager.getApiService().userMe());
                singleUserMe.subscribe(new SingleObserver<UserMeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserMeResponse userMeResponse) {
                        // Only successful responses are cached; failed ones still reach the
                        // emitter unchanged.
                        if (userMeResponse.isSuccess()) {
                            GTUserManager.getInstance().cacheUser(userMeResponse.getUser());
                        }
                        emitter.onSuccess(userMeResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getCurrentUser is called while the Single is being built, not at subscription, so a current
     * user must already exist when this method is invoked. On success the new qbId is stored on
     * the in-memory user and cached; on failure the message is only logged and the response still
     * passes through.
     */
    public Single<BaseResponse> updateQBId(final Integer qbId) {
        Single<BaseResponse> single = ApiManager.getApiService().userUpdateQBId(getCurrentUser().getUserId(), qbId);
        return APITranslate.withLoginRetry(single).doOnSuccess(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                if (baseResponse.isSuccess()) {
                    currentUser.setQbId(qbId);
                    GTUserManager.getInstance().cacheUser(currentUser);
                } else {
                    LogUtil.error(TAG, baseResponse.getErrorMessage());
                }
            }
        });
    }

    /**
     * Activates the account with the given code. On success it notifies GTWalletManager, then
     * refreshes the user through fetchUserMe, and emits true only after that refresh returns. An
     * error from the refresh fails the whole Single even though activation itself succeeded.
     */
    public Single<Boolean> activateAccount(final String code) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                Single<BaseResponse> single = ApiManager.getApiService().openUserActivate(code);
                APITranslate.withLoginRetry(single).subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isSuccess()) {
                            GTWalletManager.getInstance().onAccountActivated();
                            // fetchUserMe emits its response even when isSuccess is false, so a
                            // rejected refresh still yields true here.
                            GTAccountManager.this.fetchUserMe().subscribe(new Consumer<UserMeResponse>() {
                                @Override
                                public void accept(UserMeResponse userMeResponse) throws Exception {
                                    emitter.onSuccess(true);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    emitter.onError(throwable);
                                }
                            });
                        } else {
                            emitter.onError(new Throwable(baseResponse.getErrorMessage()));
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
     * Sends the text fields first. If a photo path is given, it then uploads the photo for the
     * returned user's id and stores the resulting URL before caching. No schedulers are applied,
     * so the work runs on the subscriber's thread. The emitted BaseResponse is the profile
     * response without a photo, or the upload response with one.
     */
    public Single<BaseResponse> updateProfile(final String firstName,
                                              final String lastName,
                                              final String address,
                                              final String postCode,
                                              final String city,
                                              final String countryId,
                                              final String countryPhoneCode,
                                              final String linkFacebook,
                                              final String interestSource,
                                              final Double latitude,
                                              final Double longitude,
                                              final String profilePhotoPath) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                // profilePhotoPath is not part of this request; the photo goes separately through
                // MediaUploadObserver after the text update succeeds.
                Single<UserUpdateProfileResponse> single = ApiManager.getApiService().userUpdateProfile(
                        firstName,
                        lastName,
                        address,
                        postCode,
                        city,
                        countryId,
                        countryPhoneCode,
                        linkFacebook,
                        interestSource,
                        latitude,
                        longitude);
                APITranslate.withLoginRetry(single).subscribe(new Consumer<UserUpdateProfileResponse>() {
                    @Override
                    public void accept(final UserUpdateProfileResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // With a null or empty path the user is cached at once and the profile
                            // response is emitted. With a path, caching and emission wait for the
                            // upload.
                            if (TextUtils.isEmpty(profilePhotoPath)) {
                                GTUserManager.getInstance().cacheUser(response.getUser());
                                // This class is itself subscribed to this event, and its handler
                                // asks GTWalletManager to claim sign-up credit if needed.
                                EventBus.getDefault().post(new EventPaymentClaimSignUpCredit());
                                emitter.onSuccess(response);
                            } else {
                                MediaUploadObserver.uploadImage(
                                        MediaUploadObserver.TObjectType.GT_TYPE_USER_PROFILE,
                                        response.getUser().getUserId(),
                                        profilePhotoPath).subscribe(new Consumer<FileUploadResponse>() {
                                    @Override
                                    public void accept(FileUploadResponse fileUploadResponse) throws Exception {
                                        if (fileUploadResponse.isSuccess()) {
                                            // The URL is set on the returned user object before
                                            // caching, so the cache holds the new photo.
                                            response.getUser().setProfilePhoto(fileUploadResponse.getFileUrl());

                                            GTUserManager.getInstance().cacheUser(response.getUser());
                                            EventBus.getDefault().post(new EventPaymentClaimSignUpCredit());
                                            emitter.onSuccess(fileUploadResponse);
                                        } else {
                                            // By this point the profile text update has already
                                            // succeeded on the server, but nothing is cached and
                                            // the Single errors with the upload's message.
                                            emitter.onError(new Throwable(fileUploadResponse.getErrorMessage()));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                            }
                        } else {
                            emitter.onError(new Throwable(response.getErrorMessage()));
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

    /**
     * Adds userId as a contact, passing false as the second API argument. It then looks up that
     * user and may add them to the roster, and after that refetches the contact list. Finally it
     * emits the ContactBusiness from the add response whose owner id equals userId. No schedulers
     * are applied here.
     */
    public Single<ContactBusiness> addContact(final String userId, final boolean addToRoster) {
        return Single.create(new SingleOnSubscribe<ContactBusiness>() {
            @Override
            public void subscribe(final SingleEmitter<ContactBusiness> emitter) throws Exception {
                Single<UserContactsAddResponse> single = ApiManager.getApiService().userContactsAdd(userId, false);
                APITranslate.withLoginRetry(single).subscribe(new Consumer<UserContactsAddResponse>() {
                    @Override
                    public void accept(final UserContactsAddResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // concat subscribes to the contact refetch only after the
                            // lookup-and-roster step succeeds. An error in either step skips
                            // onComplete and fails the result.
                            Single.concat(
                                    GTUserManager.getInstance().fetchUserRemote(userId, false).flatMap(new Function<UserGetSingleResponse, SingleSource<?>>() {
                                        @Override
                                        public SingleSource<?> apply(UserGetSingleResponse userGetSingleResponse) throws Exception {
                                            // The roster add happens only when addToRoster is set,
                                            // the lookup succeeded, and both the contact's and the
                                            // current user's qbId are positive. Otherwise false is
                                            // emitted, so concat still moves on to the refetch.
                                            if (addToRoster &&
                                                    userGetSingleResponse.isSuccess() &&
                                                    userGetSingleResponse.getUser().getQbId() > 0 &&
                                                    GTAccountManager.getInstance().getCurrentUser().getQbId() > 0) {
                                                return QBRosterManager.getInstance().addContact(userGetSingleResponse.getUser().getQbId());
                                            } else {
                                                return Single.just(false);
                                            }
                                        }
                                    }),
                                    ContactBusinessManager.getInstance().fetchContactsFromServer()
                            ).subscribe(new FlowableSubscriber<Object>() {
                                @Override
                                public void onSubscribe(Subscription s) {
                                    // Requests everything up front because the values are ignored;
                                    // only completion matters.
                                    s.request(Long.MAX_VALUE);
                                }

                                @Override
                                public void onNext(Object o) {

                                }

                                @Override
                                public void onError(Throwable t) {
                                    emitter.onError(t);
                                }

                                @Override
                                public void onComplete() {
                                    // Searches the contacts carried by the add response, not the
                                    // refetched list. If no entry's businessOwnerId equals userId,
                                    // the Single errors even though the add succeeded.
                                    ContactBusiness contactBusiness = null;
                                    for (ContactBusiness business : response.getContacts()) {
                                        if (userId.equals(business.getBusinessOwnerId())) {
                                            contactBusiness = business;
                                            break;
                                        }
                                    }
                                    if (contactBusiness != null) {
                                        emitter.onSuccess(contactBusiness);
                                    } else {
                                        emitter.onError(new Throwable("Can not contact business!"));
                                    }
                                }
                            });
                        } else {
                            // try fetch at last
                            if (response.shouldRefreshContacts()) {
                                // Fire-and-forget refresh whose errors are only logged; the Single
                                // fails just below whatever the refresh outcome.
                                ContactBusinessManager.getInstance().fetchContactsFromServer().subscribe(new Consumer<List<ContactBusiness>>() {
                                    @Override
                                    public void accept(List<ContactBusiness> contactBusinesses) throws Exception {

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        LogUtil.error(TAG, throwable.getMessage());
                                    }
                                });
                            }
                            emitter.onError(new Throwable(response.getErrorMessage()));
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

    /**
     * Overwrites any in-memory user with the one in preferences and always emits true; both
     * subscription and delivery run on the main thread.
     */
    public Single<Boolean> loadUserFromPreferences() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                currentUser = GTDollarSharedPreferences.getUser();
                emitter.onSuccess(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getCurrentUser may load the user from preferences, so the field is non-null inside the
     * branch. Only the email is changed on the existing object before caching.
     */
    public Single<BindEmailResponse> bindEmail(final String email) {
        Single<BindEmailResponse> single = APITranslate.withLoginRetry(ApiManager.getApiService().userBindEmail(email));
        return single.doOnSuccess(new Consumer<BindEmailResponse>() {
            @Override
            public void accept(BindEmailResponse bindEmailResponse) throws Exception {
                if (bindEmailResponse.isSuccess() && getCurrentUser() != null) {
                    currentUser.setEmail(email);
                    GTUserManager.getInstance().cacheUser(currentUser);
                }
            }
        });
    }

    /**
     * Unlike bindEmail, replaces currentUser with the user returned in the response instead of
     * editing the local one.
     */
    public Single<BindEmailResponse> unbindEmail(final String email) {
        Single<BindEmailResponse> single = APITranslate.withLoginRetry(ApiManager.getApiService().userUnBindEmail(email));
        return single.doOnSuccess(new Consumer<BindEmailResponse>() {
            @Override
            public void accept(BindEmailResponse bindEmailResponse) throws Exception {
                if (bindEmailResponse.isSuccess()) {
                    currentUser = bindEmailResponse.getUser();
                    GTUserManager.getInstance().cacheUser(currentUser);
                }
            }
        });
    }

    /**
     * Caches the returned user but does not assign currentUser here.
     */
    public Single<BindPhoneResponse> confirmMobile(final String mobileToken) {
        Single<BindPhoneResponse> single = APITranslate.withLoginRetry(ApiManager.getApiService().userConfirmMobile(mobileToken));
        return single.doOnSuccess(new Consumer<BindPhoneResponse>() {
            @Override
            public void accept(BindPhoneResponse bindPhoneResponse) throws Exception {
                if (bindPhoneResponse.isSuccess()) {
                    GTUserManager.getInstance().cacheUser(bindPhoneResponse.getUser());
                }
            }
        });
    }

    /**
     * Fire-and-forget refresh that relies on fetchUserMe's caching side effect. The empty error
     * consumer keeps RxJava from treating a failure as unhandled.
     */
    public void refreshUserMe() {
        fetchUserMe().subscribe(new Consumer<UserMeResponse>() {
            @Override
            public void accept(UserMeResponse userMeResponse) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Sends userId with the fixed arguments "code" and "basic". The success hook evaluates
     * isSuccess and discards the result, so the response passes through unchanged.
     */
    public Single<UserGetCodeResponse> requestCode(final String userId) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().userGetCode(userId, "code", "basic")).doOnSuccess(new Consumer<UserGetCodeResponse>() {
            @Override
            public void accept(UserGetCodeResponse userGetCodeResponse) throws Exception {
                userGetCodeResponse.isSuccess();
            }
        });
    }

    /**
     * Acts only if a user is loaded, the event carries a business with a non-null mid, and that
     * business's owner id equals the current user's id. It then copies the mid and profile photo
     * onto the user and caches it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusinessUpdate eventBusinessMSG) {
        if (currentUser != null && eventBusinessMSG.getBusiness() != null && eventBusinessMSG.getBusiness().getMid() != null && eventBusinessMSG.getBusiness().getOwnerId().equals(currentUser.getUserId())) {
            currentUser.setBusinessId(eventBusinessMSG.getBusiness().getMid());
            currentUser.setProfilePhoto(eventBusinessMSG.getBusiness().getProfilePhoto());
            GTUserManager.getInstance().cacheUser(currentUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess eventLoginSuccess) {
        // Refreshes the user from the server after each successful login.
        refreshUserMe();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess eventLogoutSuccess) {
        // Clearing the field makes the next getCurrentUser call read preferences again.
        currentUser = null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventPaymentClaimSignUpCredit eventPaymentClaimSignUpCredit) {
        // Reached when updateProfile posts this event after caching the updated user.
        GTWalletManager.getInstance().claimSignUpCreditIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventSignUpCredit eventSignUpCredit) {
        // Hands the event to the listener held by GTDollarCoreManager.
        GTDollarCoreManager.getInstance().getListener().onSignUpCredit(eventSignUpCredit);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventUserInfoUpdate eventUserInfoUpdate) {
        // The map is keyed by user id. When it contains the loaded user, that entry replaces
        // currentUser and is written back to preferences.
        HashMap<String, GTUser> users = eventUserInfoUpdate.getUsersById();
        if (currentUser != null && users.containsKey(currentUser.getUserId())) {
            currentUser = users.get(currentUser.getUserId());
            GTDollarSharedPreferences.saveUser(currentUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventSwitchRunning eventSwitchRunning) {
        // Refreshes only when the event value is true and preferences report a logged-in state.
        if (eventSwitchRunning.getValue() && GTDollarSharedPreferences.isLogin()) {
            refreshUserMe();
        }
    }
}
