/*
 * Connects the contact-us layout's email and phone containers to the activity's onMenuClick
 * without setting any activity fields. The constructor looks up each container by id, which throws
 * if it is missing, and keeps the view so unbind can remove its listener later. unbind throws if
 * it is called a second time.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactUsActivity_ViewBinding implements Unbinder {
    private ContactUsActivity target;

    /**
     * These references are the only way to reach the containers again, since the activity itself
     * stores neither.
     */
    private View emailContainerView;
    private View phoneContainerView;

    @UiThread
    public ContactUsActivity_ViewBinding(final ContactUsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_email_container, "method 'onMenuClick'");
        emailContainerView = view;
        // Each debouncing listener holds the activity, which is why unbind must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_phone_container, "method 'onMenuClick'");
        phoneContainerView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the listeners are removed; the null value is what blocks a second unbind.
        target = null;

        emailContainerView.setOnClickListener(null);
        emailContainerView = null;
        phoneContainerView.setOnClickListener(null);
        phoneContainerView = null;
    }
}
