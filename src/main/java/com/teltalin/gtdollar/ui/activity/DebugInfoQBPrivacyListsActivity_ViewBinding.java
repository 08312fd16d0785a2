/*
 * Connects the activity's two buttons to onClickButton. The constructor finds btn_local and btn_qb
 * in the source view and keeps each one. It then gives each a debouncing listener that forwards
 * the clicked view to the target. unbind undoes this wiring and may run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class DebugInfoQBPrivacyListsActivity_ViewBinding implements Unbinder {

    private DebugInfoQBPrivacyListsActivity target;

    private View localButton;
    private View qbButton;

    @UiThread
    public DebugInfoQBPrivacyListsActivity_ViewBinding(DebugInfoQBPrivacyListsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the message names the bound method. A
        // layout missing either button therefore fails at bind time instead of on a click.
        view = Utils.findRequiredView(source, R.id.btn_local, "method 'onClickButton'");
        localButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_qb, "method 'onClickButton'");
        qbButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButton(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The anonymous listeners hold the activity, so removing them releases it from the
        // buttons.
        localButton.setOnClickListener(null);
        localButton = null;
        qbButton.setOnClickListener(null);
        qbButton = null;
    }
}
