/*
 * Looks up the required password EditText in the inflated view, stores it in the dialog's
 * etPassword field, and clears that field again when unbind runs.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class BindPasswordAlertDialog_ViewBinding implements Unbinder {
    private BindPasswordAlertDialog target;

    @UiThread
    public BindPasswordAlertDialog_ViewBinding(BindPasswordAlertDialog target, View source) {
        this.target = target;

        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPasswordAlertDialog target = this.target;
        // A second unbind fails here, which is why the dialog nulls its Unbinder after one call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPassword = null;
    }
}
