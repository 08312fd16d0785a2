/*
 * Wraps the email binding status API call in a Single of CheckEmailStatus. Subscribing sends the
 * request for the email field, retried on login through APITranslate. A successful response emits
 * its status. A response that reports failure, or a transport error, fails the Single.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.model.CheckEmailStatus;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.UserCheckEmailBindingStatusResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

class CheckEmailBindingStatusSubscribe implements SingleOnSubscribe<CheckEmailStatus> {

    /**
     * Read only when subscribe runs, so it must be set before the Single is subscribed.
     */
    String email;

    @Override
    public void subscribe(final SingleEmitter<CheckEmailStatus> emitter) throws Exception {

        final Single<UserCheckEmailBindingStatusResponse> single = ApiManager.getApiService().userCheckEmailBindingStatus(email);
        APITranslate.withLoginRetry(single).subscribe(new SingleObserver<UserCheckEmailBindingStatusResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(UserCheckEmailBindingStatusResponse response) {
                // A response that arrives but is not a success becomes an error carrying the
                // server's message.
                if (response.isSuccess()) {
                    emitter.onSuccess(response.getStatus());
                } else {
                    emitter.onError(new Throwable(response.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable e) {
                emitter.onError(e);
            }
        });
    }
}
