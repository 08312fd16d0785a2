/*
 * Binds SetPasswordAndCurrencyActivity's password field and currency spinner from a root view, and
 * sends continue-button clicks to its onClick method, which starts validation. Every lookup
 * happens in the constructor and fails there if the layout lacks an id. unbind clears both fields
 * and the click listener, and it throws if called a second time.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class SetPasswordAndCurrencyActivity_ViewBinding implements Unbinder {
    private SetPasswordAndCurrencyActivity target;

    /**
     * Kept only so that unbind can detach its listener.
     */
    private View continueButton;

    @UiThread
    public SetPasswordAndCurrencyActivity_ViewBinding(final SetPasswordAndCurrencyActivity target, View source) {
        this.target = target;
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.spinCurrency = Utils.findRequiredViewAsType(source, R.id.spinCurrency, "field 'spinCurrency'", GTSpinner.class);

        View continueButton = Utils.findRequiredView(source, R.id.btn_continue, "method 'onClick'");
        this.continueButton = continueButton;
        // Debounced so rapid repeat taps do not start validation twice.
        continueButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPasswordAndCurrencyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;
        target.spinCurrency = null;

        continueButton.setOnClickListener(null);
        this.continueButton = null;
    }
}
