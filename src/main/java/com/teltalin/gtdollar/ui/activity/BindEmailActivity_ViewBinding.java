/*
 * Connects BindEmailActivity's e-mail field and bind button when constructed, and undoes both in
 * unbind. A debounced click on the button is forwarded to the activity's onClick, which starts
 * validation.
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

/**
 * Binds the e-mail field and the bind button's click. A missing id throws during construction.
 */
public class BindEmailActivity_ViewBinding implements Unbinder {
    private BindEmailActivity target;
    private View viewBtnBind;

    @UiThread
    public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
        this.target = target;
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
        viewBtnBind = view;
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
        // target is cleared first, so a second unbind throws. The button's listener is removed so
        // the button no longer references the activity.
        BindEmailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEmail = null;
        viewBtnBind.setOnClickListener(null);
        viewBtnBind = null;
    }
}
