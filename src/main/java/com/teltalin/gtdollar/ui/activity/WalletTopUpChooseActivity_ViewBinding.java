/*
 * Connects WalletTopUpChooseActivity to its layout. The constructor looks up the six required row
 * views in the source view, stores them in the activity's fields, and wires each one to the
 * activity's OnItemClick handler; unbind later reverses all of this. The binder keeps its own
 * reference to each row so it can remove the listeners after the activity's fields are cleared.
 * Construction must come before unbind, and unbind works only once, since a second call finds the
 * target already null and throws.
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

public class WalletTopUpChooseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private WalletTopUpChooseActivity target;

    /**
     * The binder's own references to the bound rows, kept so unbind can detach their listeners
     * separately from the activity's fields.
     */
    private View visaView;
    private View masterView;
    private View unionView;
    private View eNetsView;
    private View axsView;
    private View hotWalletView;

    @UiThread
    public WalletTopUpChooseActivity_ViewBinding(final WalletTopUpChooseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error that quotes this description if the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.rlVisa, "field 'rlVisa' and method 'OnItemClick'");
        target.rlVisa = view;
        visaView = view;
        // The debouncing listener suppresses a repeat click that arrives before the previous one
        // has finished dispatching, so one tap leads to a single OnItemClick and a single
        // navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMaster, "field 'rlMaster' and method 'OnItemClick'");
        target.rlMaster = view;
        masterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlUnion, "field 'rlUnion' and method 'OnItemClick'");
        target.rlUnion = view;
        unionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlENets, "field 'rlENets' and method 'OnItemClick'");
        // The activity declares this field as LinearLayout, so the view goes through a checked
        // cast that names the field on a type mismatch; the binder keeps the uncast view.
        target.rlENets = Utils.castView(view, R.id.rlENets, "field 'rlENets'", LinearLayout.class);
        eNetsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlAXS, "field 'rlAXS' and method 'OnItemClick'");
        target.rlAXS = Utils.castView(view, R.id.rlAXS, "field 'rlAXS'", LinearLayout.class);
        axsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnItemClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlHotWallet, "field 'rlHotWallet' and method 'OnItemClick'");
        target.rlHotWallet = Utils.castView(view, R.id.rlHotWallet, "field 'rlHotWallet'", LinearLayout.class);
        hotWalletView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnItemClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletTopUpChooseActivity target = this.target;
        // Reading and clearing the target first makes a second unbind throw instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlVisa = null;
        target.rlMaster = null;
        target.rlUnion = null;
        target.rlENets = null;
        target.rlAXS = null;
        target.rlHotWallet = null;

        // Listeners are removed so the views no longer hold handlers that reference the activity.
        visaView.setOnClickListener(null);
        visaView = null;
        masterView.setOnClickListener(null);
        masterView = null;
        unionView.setOnClickListener(null);
        unionView = null;
        eNetsView.setOnClickListener(null);
        eNetsView = null;
        axsView.setOnClickListener(null);
        axsView = null;
        hotWalletView.setOnClickListener(null);
        hotWalletView = null;
    }
}
