/*
 * Drives sign-in against the API and keeps the resulting session state. login picks an API call
 * from the provider and credentials in a GTLoginInfo. handleLoginResponse then decides, for each
 * successful response, whether it is a full login saved by saveLoginSession or a half login held
 * in halfLoginInfo until setCurrencyPassword completes it. saveLoginSession persists the info and
 * the user, then waits on the core listener's events before caching the user and posting
 * EventLoginSuccess. The singleton also listens on EventBus: a forbidden-API event shows a
 * one-time dialog that leads to logout, and a logout event wipes the in-memory and saved session.
 */
package com.teltalin.gtdollar.core.logic;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventApiForbidden;
import com.teltalin.gtdollar.core.event.EventHalfLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.model.GTLoginInfo;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.reactivestreams.Subscription;

public class GTLoginManager {

    /**
     * Marker annotation with no members; source retention means it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    private static GTLoginManager instance;
    private static final String logTag = LogUtil.getTag(GTLoginManager.class);
    /**
     * Set when a forbidden-API event is handled and reset only on logout, so at most one such
     * dialog appears per logged-in session.
     */
    private boolean forbiddenDialogShown = false;
    /**
     * Set by saveLoginSession or loadSavedLoginInfo and cleared on logout; getLoginInfo returns
     * it.
     */
    private GTLoginInfo currentLoginInfo = null;
    /**
     * Info from the last half login; setCurrencyPassword saves the session with it, so it must be
     * set before that call.
     */
    private GTLoginInfo halfLoginInfo = null;

    public static synchronized GTLoginManager getInstance() {
        if (instance == null)
            instance = new GTLoginManager();
        return instance;
    }

    private GTLoginManager() {
        MemoryCheckUtil.track(this);
        // Because registration happens here, the onEvent handlers only receive events once
        // getInstance has first been called.
        EventBus.getDefault().register(this);
    }

    private Single<Boolean> saveLoginSession(final GTLoginInfo info, final AuthLoginResponse response) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // For a weichat login the stored social token is replaced with the user's wcId,
                // which login later sends again on a saved weichat login.
                if (Utils.objectsEqual(info.getSocialProvider(), "weichat")) {
                    info.setSocialToken(response.getUser().getWcId());
                }
                GTDollarSharedPreferences.saveLoginInfo(info);
                GTDollarSharedPreferences.saveUser(response.getUser());
                // Marked as logged in before the listener responds, so getLoginInfo already
                // returns this info while the Single is still pending.
                currentLoginInfo = info;
                // The Single finishes only through onNext or onError; onComplete emits nothing.
                GTDollarCoreManager.getInstance().getListener().observeEvents().subscribe(new FlowableSubscriber<Object>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded request, so the event stream is not held back by backpressure.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Object o) {
                        GTUserManager.getInstance().cacheUser(response.getUser());
                        EventBus.getDefault().post(new EventLoginSuccess());
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        emitter.onError(t);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    /**
     * Wraps an auth call so that side effects run before the caller sees the response. A
     * successful response whose user has a non-empty currency, for info without a mobile token, is
     * a full login: the session is saved and the response is emitted afterwards. Any other
     * successful response is a half login. Unsuccessful responses still arrive through onSuccess,
     * so callers must check isSuccess; only errors from the call reach onError. Subscribes on io
     * and delivers on the main thread.
     */
    private Single<AuthLoginResponse> handleLoginResponse(final Single<AuthLoginResponse> single, final GTLoginInfo info) {
        return Single.create(new SingleOnSubscribe<AuthLoginResponse>() {
            @Override
            public void subscribe(final SingleEmitter<AuthLoginResponse> emitter) throws Exception {
                single.subscribe(new Consumer<AuthLoginResponse>() {
                    @Override
                    public void accept(final AuthLoginResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // Example: currency "SGD" with an empty mobile token saves the
                            // session; an empty currency, or any mobile token, takes the
                            // half-login branch.
                            if (!TextUtils.isEmpty(response.getUser().getCurrency()) && TextUtils.isEmpty(info.getMobileToken())) {
                                saveLoginSession(info, response).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean b) throws Exception {
                                        emitter.onSuccess(response);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                                // Without this return the response would be emitted before the
                                // session save finishes.
                                return;
                            } else {
                                halfLoginInfo = info;
                                // Listeners learn of the half login before the caller's own
                                // onSuccess below.
                                EventBus.getDefault().post(new EventHalfLoginSuccess());
                            }

                        }

                        emitter.onSuccess(response);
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

    public Single<AuthLoginResponse> loginWithFacebook(final String socialToken) {
        return login(true, new GTLoginInfo("facebook", socialToken));
    }

    public Single<AuthLoginResponse> verifyMobile(String mobile, String code) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().authMobileVerify(mobile, code));
    }

    public Single<AuthLoginResponse> loginWithMobile(final String countryCode, final String mobileNumber, final String authCode) {
        return login(true, new GTLoginInfo(null, countryCode, mobileNumber, authCode, null));
    }

    public Single<AuthLoginResponse> loginWithAccount(final String email, final String password, final String countryCode, final String mobileParam) {
        return login(true, new GTLoginInfo(email, countryCode, mobileParam, null, password));
    }

    /**
     * Chooses the call from the info. With no social provider, an empty password selects
     * mobile-code auth and a non-empty one selects email/password auth. Otherwise the provider
     * string, matched exactly and in lower case, selects Facebook, Google or WeChat. Every chosen
     * call is wrapped in withLoginRetry. For weibo or any other provider no request is built and
     * the method returns null rather than a Single, so callers must check for null.
     */
    public Single<AuthLoginResponse> login(boolean remindMe, GTLoginInfo info) {
        Single<AuthLoginResponse> api = null;
        if (TextUtils.isEmpty(info.getSocialProvider())) {
            if (TextUtils.isEmpty(info.getPassword())) {
                api = ApiManager.getApiService().authMobile(remindMe, info.getMobileCode(), info.getPhone(), info.getMobileToken());
            } else {
                api = ApiManager.getApiService().authLogin(remindMe, info.getEmail(), info.getPassword(), info.getPhone(), info.getMobileCode(), 1);
            }
            api = APITranslate.withLoginRetry(api);
        } else if ("facebook".equals(info.getSocialProvider())) {
            api = APITranslate.withLoginRetry(ApiManager.getApiService().authSocialFacebook(remindMe, info.getSocialToken()));
        } else if ("google".equals(info.getSocialProvider())) {
            api = APITranslate.withLoginRetry(ApiManager.getApiService().authSocialGooglePlus(remindMe, info.getSocialToken()));
        } else if ("weichat".equals(info.getSocialProvider())) {
            // Sends a fixed literal in the slot where loginWithWeChat passes an app id, with the
            // stored social token as the code.
            api = APITranslate.withLoginRetry(ApiManager.getApiService().authSocialWeChat(remindMe, "abcd", info.getSocialToken()));
        } else if ("weibo".equals(info.getSocialProvider())) {
            // no request is made for weibo
        }

        if (api != null) {
            return handleLoginResponse(api, info);
        }
        return null;
    }

    /**
     * Only restores currentLoginInfo from the saved login info (the password is kept in memory only);
     * nothing is sent to the server.
     */
    public Single<Boolean> loadSavedLoginInfo() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // Runs on the subscribing thread, since no scheduler is applied.
                currentLoginInfo = GTDollarSharedPreferences.getLoginInfo();
                emitter.onSuccess(true);
            }
        });
    }

    public Single<AuthLoginResponse> loginWithGoogle(String socialToken) {
        return login(true, new GTLoginInfo("google", socialToken));
    }

    /**
     * Unlike the other logins, this call is not wrapped in withLoginRetry; the empty social token
     * is replaced with the user's wcId if the response turns out to be a full login.
     */
    public Single<AuthLoginResponse> loginWithWeChat(String appId, String authCode) {
        GTLoginInfo info = new GTLoginInfo("weichat", "");
        return handleLoginResponse(ApiManager.getApiService().authSocialWeChat(true, appId, authCode), info);
    }

    /**
     * Goes through handleLoginResponse, so a sign-up response can itself start a full or half
     * login.
     */
    public Single<AuthLoginResponse> signUp(String email, String countryCode, String mobileNumber) {
        return handleLoginResponse(
                APITranslate.withLoginRetry(ApiManager.getApiService().authSignUp(email, countryCode, mobileNumber)),
                new GTLoginInfo(email, null, null, null, countryCode)
        );
    }

    public GTLoginInfo getLoginInfo() {
        return currentLoginInfo;
    }

    public Single<BaseResponse> resetPassword(String email) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().
                authResetPassword(email, null, null, 0));
    }

    /**
     * Finishes a half login. On a successful response the session is saved with halfLoginInfo
     * before the response is emitted; a failed response is emitted unchanged. It requires an
     * earlier half login. No scheduler is applied, so the work starts on the subscribing thread.
     */
    public Single<AuthLoginResponse> setCurrencyPassword(final String password, final String confirmPassword) {
        return Single.create(new SingleOnSubscribe<AuthLoginResponse>() {
            @Override
            public void subscribe(final SingleEmitter<AuthLoginResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().
                        userSetCurrencyPassword(password, confirmPassword))
                        .subscribe(new Consumer<AuthLoginResponse>() {
                            @Override
                            public void accept(final AuthLoginResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    saveLoginSession(halfLoginInfo, response)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean b) throws Exception {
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

    /**
     * Ignored when no one is logged in or the dialog was already shown this session. The flag is
     * set before the activity check, so if no resumed activity exists the dialog is skipped, and
     * later events are still ignored until logout. The dialog cannot be dismissed except through
     * OK, which starts the logout.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventApiForbidden event) {
        LogUtil.error(logTag, "login status changed fired..");
        if (!GTDollarSharedPreferences.isLogin())
            return;

        if (forbiddenDialogShown)
            return;

        forbiddenDialogShown = true;
        BaseActivity activity = (BaseActivity) BaseActivity.getInstance().get();
        if (activity != null && !activity.paused) {
            new AlertDialog.Builder(activity)
                    .setMessage(event.getValue())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GTLogoutManager.getInstance().showLogoutDialog();
                        }
                    }).setCancelable(false).setIcon(android.R.drawable.ic_dialog_info).show();
        }
    }

    /**
     * PostThread runs this on the thread that posted the event; saveLoginSession posts it from its
     * listener callback.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLoginSuccess event) {
        GTWalletManager.getInstance().notifyPingSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess event) {
        // Resetting the guard lets a forbidden-API event show its dialog again after the next
        // login.
        forbiddenDialogShown = false;
        currentLoginInfo = null;
        GTDollarCoreManager.getInstance().getListener().onLogoutSuccess(event);
        GTDollarSharedPreferences.clear();

        try {
            // Clears the launcher badge count; any failure from the badge library is swallowed so
            // it cannot fail this handler.
            ShortcutBadger.applyCount(ApplicationBase.getInstance().getApplicationContext(), 0);
        } catch (Exception e) {
        }
    }
}
