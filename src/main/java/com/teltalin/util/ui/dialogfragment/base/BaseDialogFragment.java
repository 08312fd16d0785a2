/*
 * Common base for dialog fragments: each instance is registered with a memory tracker on create
 * and runs the onViewReady hook once the application reports the system ready. If the system is
 * already ready when the view is created, the hook runs at once. Otherwise the fragment subscribes
 * to a ready signal bound to its lifecycle, so the subscription ends with the matching lifecycle
 * event. The initialized flag limits the hook to one call per instance across repeated view
 * creations.
 */
package com.teltalin.util.ui.dialogfragment.base;

import android.os.Bundle;
import android.view.View;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.observable.SystemReadyObserver;
import com.teltalin.util.ui.uihelper.IUIClassName;
import com.teltalin.util.util.MemoryCheckUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

/**
 * Base Dialog Fragment
 */
public abstract class BaseDialogFragment extends RxAppCompatDialogFragment implements IUIClassName {

    /**
     * Set before onViewReady is called on both paths, so a second onViewCreated or a late ready
     * signal cannot run the hook again. The flag is not saved in the instance state, so a
     * re-created fragment runs the hook afresh.
     */
    private boolean initialized = false;

    private boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Empty by default. Subclasses override it for setup that needs both a created view and a
     * ready system.
     */
    protected void onViewReady() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryCheckUtil.track(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ApplicationBase appBase = ApplicationBase.getInstance();
        if (appBase.isSystemReady()) {
            if (!initialized) {
                initialized = true;
                onViewReady();
                if (isEventBusEnabled()) {
                    EventBus.getDefault().register(BaseDialogFragment.this);
                }
            }
        } else {
            SystemReadyObserver.whenSystemReady()
                    .compose(this.bindToLifecycle())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean ok) throws Exception {
                            // Same guard as the direct path, because a later onViewCreated may
                            // already have run the hook by the time the signal arrives.
                            if (!initialized) {
                                initialized = true;
                                onViewReady();
                                if (isEventBusEnabled()) {
                                    EventBus.getDefault().register(BaseDialogFragment.this);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error from the ready signal is only printed, and onViewReady is
                            // then not called for this view.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public final String getUiClassName() {
        // The class name plus the identity-based hash in hex, for example "MyDialog@1f2e3d", gives
        // each live instance its own label.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
