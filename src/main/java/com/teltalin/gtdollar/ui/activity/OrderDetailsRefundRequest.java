/*
 * Requests a wallet refund for the activity's current order and then reloads that order, emitting
 * the fresh Order. The refund call uses the order's transaction id. An ok response chains into
 * loadOrderFor with the order's mid, while a failed one becomes an error with the server message.
 * Errors from either request reach the emitter, and a result that is not an Order becomes an
 * Invalid data format error. The order is read at subscription, so the activity must hold a loaded
 * order by then.
 */
package com.teltalin.gtdollar.ui.activity;

import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

class OrderDetailsRefundRequest implements SingleOnSubscribe<Order> {
    
    final OrderDetailsActivity activity;
    
    OrderDetailsRefundRequest(final OrderDetailsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void subscribe(final SingleEmitter<Order> emitter) throws Exception {
        
        // Registering the inner subscription with the emitter means disposing the outer Single
        // also disposes the refund and reload chain.
        emitter.setDisposable(APITranslate.withLoginRetry(ApiManager.getApiService().paymentRefund(this.activity.order.getTransactionId()))
                .flatMap(new Function<BaseResponse, SingleSource<?>>() {
    
                    @Override
                    public SingleSource<?> apply(final BaseResponse response) throws Exception {
        
                        if (response.isOk()) {
                            return OrderDetailsActivity.loadOrderFor(OrderDetailsRefundRequest.this.activity,
                                    OrderDetailsRefundRequest.this.activity.order.getMid());
                        } else {
                            return Single.error(new Throwable(response.getErrorMessage()));
                        }
                    }
    
                })
                .subscribe(new Consumer<Object>() {
    
                    @Override
                    public void accept(final Object o) throws Exception {
        
                        // The flatMap is typed loosely, so the result is checked before it is
                        // emitted as an Order.
                        if (o instanceof Order) {
                            emitter.onSuccess((Order) o);
                        } else {
                            emitter.onError(new Throwable("Invalid data format!"));
                        }
                    }
    
                }, new Consumer<Throwable>() {
    
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
        
                        emitter.onError(throwable);
                    }
    
                }));
    }
}
