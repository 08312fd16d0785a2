/*
 * Binds WalletPaymentManagementActivity's three menu rows and sends their clicks to onMenuClick.
 * Each row is looked up by id, cast to LinearLayout into the activity field, kept in a private
 * field, and given a DebouncingOnClickListener. unbind throws if it is called twice, nulls the
 * activity fields, and removes the listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletPaymentManagementActivity_ViewBinding implements Unbinder {
    private WalletPaymentManagementActivity target;

    /**
     * The views are kept here so unbind can still reach them to remove listeners after the
     * activity fields are nulled.
     */
    private View setPaymentPwdView, changePaymentPwdView, forgetPaymentPwdView;

    @UiThread
    public WalletPaymentManagementActivity_ViewBinding(WalletPaymentManagementActivity target, View source) {
        this.target = target;

        View view;

        // The description names both the field and the click method, for the error text when the
        // id is missing.
        view = Utils.findRequiredView(source, R.id.ll_set_payment_pwd_container, "field 'llSetPaymentPwdContainer' and method 'onMenuClick'");
        target.llSetPaymentPwdContainer = Utils.castView(view, R.id.ll_set_payment_pwd_container, "field 'llSetPaymentPwdContainer'", LinearLayout.class);
        setPaymentPwdView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not open a
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three rows call the same method, and onMenuClick tells them apart by view
                // id.
                target.onMenuClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_change_payment_pwd_container, "field 'llChangePaymentPwdContainer' and method 'onMenuClick'");
        target.llChangePaymentPwdContainer = Utils.castView(view, R.id.ll_change_payment_pwd_container, "field 'llChangePaymentPwdContainer'", LinearLayout.class);
        changePaymentPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_payment_forget_pwd_container, "field 'llPaymentForgetPwdContainer' and method 'onMenuClick'");
        target.llPaymentForgetPwdContainer = Utils.castView(view, R.id.ll_payment_forget_pwd_container, "field 'llPaymentForgetPwdContainer'", LinearLayout.class);
        forgetPaymentPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletPaymentManagementActivity target = this.target;
        // The second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSetPaymentPwdContainer = null;
        target.llChangePaymentPwdContainer = null;
        target.llPaymentForgetPwdContainer = null;

        // Each anonymous listener captures target, so clearing them stops the views from keeping
        // the activity reachable.
        setPaymentPwdView.setOnClickListener(null);
        setPaymentPwdView = null;

        changePaymentPwdView.setOnClickListener(null);
        changePaymentPwdView = null;

        forgetPaymentPwdView.setOnClickListener(null);
        forgetPaymentPwdView = null;
    }
}
