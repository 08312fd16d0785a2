/*
 * Binds WalletTransferActivity's pager and tab layout from the source view, failing with an error
 * that names the field if either id is missing or has the wrong type; unbind clears both fields.
 * unbind works only once, because a second call finds the target already cleared and throws.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletTransferActivity_ViewBinding implements Unbinder {
    private WalletTransferActivity target;

    @UiThread
    public WalletTransferActivity_ViewBinding(WalletTransferActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletTransferActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.tabLayout = null;
    }
}
