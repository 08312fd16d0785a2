/*
 * Base fragment that holds off loading its data until it is both visible to the user and its
 * activity is created. It also holds off view setup until the application reports the system
 * ready. setUserVisibleHint and onActivityCreated each record their flag and call tryLoad, which
 * runs loadData once unless forced. onViewCreated notifies an optional listener, then runs
 * onViewInitialized and optional EventBus registration either at once or when SystemReadyObserver
 * signals; onDestroyView resets this so a new view is set up again. Subclasses also get an
 * RxLifecycle base and a scheduler transformer for Single.
 */
package com.teltalin.util.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.observable.SystemReadyObserver;
import com.teltalin.util.ui.uihelper.IUIClassName;
import com.teltalin.util.util.MemoryCheckUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseFragment extends RxFragment implements IUIClassName {

    /**
     * True once onViewInitialized has run for the current view and cleared in onDestroyView. Both
     * the immediate and the deferred path check it, so initialization and EventBus registration
     * happen once per view.
     */
    private boolean viewInitialized = false;

    /**
     * Starts true and is false only between onResume and onPause.
     */
    protected boolean paused = true;
    protected boolean userVisible;
    protected boolean activityCreated;
    /**
     * Set after the first load and not cleared in this class, so later visibility changes do not
     * load again; only loadIfNeeded(true) does.
     */
    protected boolean dataLoaded;

    private OnViewCreatedListener viewCreatedListener = null;

    public Toolbar getToolbar() {
        return null;
    }

    /**
     * The title the hosting activity shows while this fragment is in front (e.g. as a tab); null
     * when the fragment has none of its own.
     */
    public String getTitle() {
        return null;
    }

    public void setViewCreatedListener(OnViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    public interface OnViewCreatedListener {
        void onFragmentViewCreated(View view, Bundle savedInstanceState);
    }

    /**
     * Loads only when userVisible and activityCreated are both true, and returns whether loadData
     * ran. Example: setUserVisibleHint(true) before onActivityCreated returns false, then
     * onActivityCreated loads. If the activity is created but the page is hidden, nothing loads
     * until the hint turns true.
     */
    public boolean loadIfNeeded(boolean force) {
        if (userVisible && activityCreated && (!dataLoaded || force)) {
            loadData();
            dataLoaded = true;
            return true;
        }
        return false;
    }

    protected void loadData() {
        // override to implement
    }

    public boolean tryLoad() {
        return loadIfNeeded(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activityCreated = true;
        this.tryLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryCheckUtil.track(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewInitialized = false;
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        ApplicationBase.getInstance().initFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewCreatedListener != null) {
            viewCreatedListener.onFragmentViewCreated(view, savedInstanceState);
        }

        // If the system is already ready, initialize now; otherwise wait for the readiness signal.
        if (ApplicationBase.getInstance().isSystemReady()) {
            if (!viewInitialized) {
                viewInitialized = true;
                onViewInitialized();

                if (this.usesEventBus()) {
                    EventBus.getDefault().register(this);
                }
            }
        } else {
            // bindToLifecycle ends the subscription with the fragment's lifecycle, so a late
            // signal after teardown is dropped.
            SystemReadyObserver.whenSystemReady()
                    .compose(this.<Boolean>bindToLifecycle())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean ok) throws Exception {
                            // Same guard as the immediate path; the emitted value is not checked.
                            if (!viewInitialized) {
                                viewInitialized = true;
                                onViewInitialized();

                                if (BaseFragment.this.usesEventBus()) {
                                    EventBus.getDefault().register(BaseFragment.this);
                                }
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        tryLoad();
    }

    @Override
    public final String getUiClassName() {
        // Example: a fragment whose hashCode is 255 yields its fully qualified class name followed
        // by "@ff".
        return this.getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    protected void onViewInitialized() {
    }

    /**
     * For compose(): subscribes on the IO scheduler and delivers on the main thread.
     */
    protected <T> SingleTransformer<T, T> applySchedulers() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    /**
     * Subclasses returning true are registered with the default EventBus once the view is
     * initialized, and unregistered in onDestroyView.
     */
    protected boolean usesEventBus() {
        return false;
    }
}
