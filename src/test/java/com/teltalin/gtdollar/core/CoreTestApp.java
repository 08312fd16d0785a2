package com.teltalin.gtdollar.core;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;

/**
 * Test host for the core library: only ApplicationBase's own start (Fresco, version, instance);
 * CoreTestHarness then starts core and util the way the app's Application does.
 */
public class CoreTestApp extends ApplicationBase {

    @Override
    public void initActivity(BaseActivity activity) {
    }

    @Override
    public void initFragment(BaseFragment fragment) {
    }

    @Override
    public void releaseActivity(BaseActivity activity) {
    }

    @Override
    public void notifyAppForeground() {
    }

    @Override
    public void notifyAppBackground() {
    }
}
