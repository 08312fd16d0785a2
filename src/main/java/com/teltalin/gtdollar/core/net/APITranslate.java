/*
 * Wraps a Retrofit Single so that an HTTP 403 triggers one automatic re-login and a second run of
 * the same request. withLoginRetry runs the request on the io scheduler and sorts its errors: a
 * missing host becomes a localized no-internet message, a 403 goes to retryAfterLogin, and
 * anything else passes through. retryAfterLogin logs in again with the stored login info and, on
 * success, hands off to subscribeAndForward. That method reruns the request without any further
 * 403 handling, so a second 403 reaches the caller as an error.
 */
package com.teltalin.gtdollar.core.net;

import android.annotation.SuppressLint;

import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.event.EventApiForbidden;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.util.ApplicationBase;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;

import retrofit2.HttpException;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class APITranslate {
    /**
     * 將網頁請求轉換成自動登入重流程
     *
     * @param single   請求
     * @param <T>      回傳型別
     * @return         回傳
     */
    public static <T> Single<T> withLoginRetry(@NonNull final Single<T> single) {

        // 判斷是否被 logout
        return Single.create((SingleOnSubscribe<T>) emitter -> single.subscribeOn(Schedulers.io()).subscribe(new SingleObserver<T>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Each later stage calls setDisposable again, which replaces this one, so
                // disposing the outer Single cancels whichever step is running.
                emitter.setDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull T t) {
                emitter.onSuccess(t);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (e instanceof UnknownHostException) {
                    // The original exception is replaced, so callers get only the localized
                    // message.
                    emitter.onError(new Throwable(ApplicationBase.getInstance().getString(R.string.common_no_internet_connection)));
                    return;
                }

                if (!(e instanceof HttpException)) {
                    emitter.onError(e);
                    return;
                }

                HttpException httpException = (HttpException) e;
                // Only a 403 that carries a response triggers the re-login; other status codes,
                // such as 401 or 500, are passed on unchanged.
                if (httpException.response() != null && httpException.code() == 403) {
                    retryAfterLogin(single, emitter);
                } else {
                    emitter.onError(e);
                }
            }
        }));
    }


    /**
     * 如果 403 重新登入
     *
     * @param single   請求指令
     * @param emitter  回傳
     * @param <T>      回傳型別
     */
    @SuppressLint("CheckResult")
    private static <T> void retryAfterLogin(@NonNull final Single<T> single, @NonNull final SingleEmitter<? super T> emitter) {
        // When preferences say no user is signed in, no re-login is tried and the request ends
        // with an error.
        if (!GTDollarSharedPreferences.isLogin()) {
            emitter.onError(new Exception("User not login"));
            return;
        }

        Single<AuthLoginResponse> loginResponseSingle = GTLoginManager.getInstance().login(false, GTLoginManager.getInstance().getLoginInfo());

        // A null from login ends the request with an error instead of retrying.
        if (loginResponseSingle == null) {
            emitter.onError(new Exception("not support this login type"));
            return;
        }

        // Subscribed on the thread that delivered the 403 error, with no scheduler of its own.
        loginResponseSingle.subscribe(new SingleObserver<AuthLoginResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                emitter.setDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull AuthLoginResponse response) {
                if (response.isOk()) {
                    subscribeAndForward(single, emitter);
                } else {
                    emitter.onError(new Throwable(response.getErrorMessage()));
                    // Besides failing this request, a rejected re-login is broadcast on the
                    // default EventBus as EventApiForbidden with the server's message.
                    EventBus.getDefault().post(new EventApiForbidden(response.getErrorMessage()));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * 重新訂閱並轉發結果
     */
    @SuppressLint("CheckResult")
    private static <T> void subscribeAndForward(@NonNull Single<T> single, @NonNull final SingleEmitter<? super T> emitter) {
        single.subscribeOn(Schedulers.io()).subscribe(new SingleObserver<T>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                emitter.setDisposable(d);
            }

            @Override
            public void onSuccess(@NonNull T t) {
                emitter.onSuccess(t);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (e instanceof UnknownHostException) {
                    emitter.onError(new Throwable(ApplicationBase.getInstance().getString(R.string.common_no_internet_connection)));
                    return;
                }

                emitter.onError(e);
            }
        });
    }
}
