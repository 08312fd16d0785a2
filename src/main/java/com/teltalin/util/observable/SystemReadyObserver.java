package com.teltalin.util.observable;

import com.teltalin.util.ApplicationBase;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Waits for the application to report that its services are ready (ApplicationBase
 * notifySystemReady).
 */
public abstract class SystemReadyObserver {

    /**
     * Emits true once the system is ready: at once when it already is, otherwise from
     * notifySystemReady, on the thread that calls it. With no application instance there is
     * nothing to wait for, so it also emits at once.
     */
    public static Single<Boolean> whenSystemReady() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                final ApplicationBase application = ApplicationBase.getInstance();
                if (application == null || application.isSystemReady()) {
                    emitter.onSuccess(true);
                    return;
                }

                final AtomicReference<SingleEmitter<Boolean>> pending =
                        new AtomicReference<SingleEmitter<Boolean>>(emitter);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        pending.set(null);
                    }
                });
                application.addOnSystemReadyListener(new ApplicationBase.OnSystemReadyListener() {
                    @Override
                    public void onSystemReady() {
                        SingleEmitter<Boolean> target = pending.getAndSet(null);
                        if (target != null) {
                            target.onSuccess(true);
                        }
                    }
                });

                // notifySystemReady may have run between the check above and the registration;
                // its listener list was then already cleared, so check once more. A second
                // onSuccess from the listener is ignored by the emitter.
                if (application.isSystemReady()) {
                    emitter.onSuccess(true);
                }
            }
        });
    }
}
