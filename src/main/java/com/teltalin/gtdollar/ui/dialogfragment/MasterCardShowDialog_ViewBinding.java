/*
 * Binds MasterCardShowDialog's root and card views from an inflated layout, and sends taps on the
 * root view to the dialog's onClick. Both views are required, so a layout without either fails at
 * bind time. unbind clears both fields and removes the click listener, and may run only once.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.MasterCardView;

public class MasterCardShowDialog_ViewBinding implements Unbinder {
    private MasterCardShowDialog target;

    /**
     * The root view is kept here so unbind can take its click listener off again.
     */
    private View rootClickView;

    @UiThread
    public MasterCardShowDialog_ViewBinding(final MasterCardShowDialog target, View source) {
        this.target = target;

        // One lookup serves both the rootView field and the click wiring, so a single required
        // view backs both.
        rootClickView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onClick'");
        target.rootView = Utils.castView(rootClickView, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        // ButterKnife's debouncing listener drops repeat taps that arrive in quick succession, so
        // a double tap calls onClick once.
        rootClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.masterCardView = Utils.findRequiredViewAsType(source, R.id.master_card_view, "field 'masterCardView'", MasterCardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MasterCardShowDialog target = this.target;
        // Guards against a second unbind after the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.masterCardView = null;

        // Removing the listener stops later taps from calling onClick on a dialog whose view
        // fields are now null.
        rootClickView.setOnClickListener(null);
        rootClickView = null;
    }
}
