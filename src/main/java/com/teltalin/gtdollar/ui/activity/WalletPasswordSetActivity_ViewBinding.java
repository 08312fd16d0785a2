/*
 * Points WalletPasswordSetActivity's pager field at the NoScrollViewPager with id pager under
 * source, and clears it again on unbind. unbind may run only once, because it nulls its target
 * reference first and throws on the second call.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.NoScrollViewPager;

public class WalletPasswordSetActivity_ViewBinding implements Unbinder {
    private WalletPasswordSetActivity target;

    @UiThread
    public WalletPasswordSetActivity_ViewBinding(WalletPasswordSetActivity target, View source) {
        this.target = target;

        // Throws when no view has this id or the view is not a NoScrollViewPager.
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletPasswordSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
    }
}
