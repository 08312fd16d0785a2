/*
 * Connects AccountManagementActivity's views when constructed and detaches them in unbind. The
 * constructor fills the two TextView fields, then gives each of the three rows a debouncing click
 * listener. Every listener forwards the clicked view to the target's single onClick, which
 * switches on the view's id. The row views are kept in fields only so that unbind can remove their
 * listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

/**
 * Binds the e-mail and phone rows' values and the clicks of the e-mail, phone and change-password
 * rows. A missing id throws during construction.
 */
public class AccountManagementActivity_ViewBinding implements Unbinder {
    private AccountManagementActivity target;
    private View viewLlEmail;
    private View viewLlPhoneNumber;
    private View viewLlChangePassword;

    @UiThread
    public AccountManagementActivity_ViewBinding(final AccountManagementActivity target, View source) {
        this.target = target;
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        View view;
        // The three listeners all call the same onClick, and the view passed in is what tells the
        // rows apart.
        view = Utils.findRequiredView(source, R.id.ll_email, "method 'onClick'");
        viewLlEmail = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before it calls
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_phone_number, "method 'onClick'");
        viewLlPhoneNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_change_password, "method 'onClick'");
        viewLlChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManagementActivity target = this.target;
        // unbind works only once: target is cleared first, so a second call throws instead of
        // touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmail = null;
        target.tvPhoneNumber = null;
        // Removing each listener means the row views no longer reference the activity through the
        // anonymous listener classes.
        viewLlEmail.setOnClickListener(null);
        viewLlEmail = null;
        viewLlPhoneNumber.setOnClickListener(null);
        viewLlPhoneNumber = null;
        viewLlChangePassword.setOnClickListener(null);
        viewLlChangePassword = null;
    }
}
