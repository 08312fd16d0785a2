package com.teltalin.gtdollar.core.logic;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Succeeds at once with true; it does no work and never signals an error.
 */
class GTProvinceChinaManager$1 implements SingleOnSubscribe<Boolean> {
    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        emitter.onSuccess(Boolean.valueOf(true));
    }
}
