/*
 * Wires a SelectSelfCollectionAddressAdapter.ViewHolder to its row view. The constructor looks up
 * the address text and the check box into the holder's fields, and sends debounced clicks on the
 * root layout to onClickItem. It keeps the clicked view so unbind can detach the listener later.
 * unbind may run at most once; a second call throws because target is already null.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SelectSelfCollectionAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectSelfCollectionAddressAdapter.ViewHolder target;

    private View rootView;

    @UiThread
    public SelectSelfCollectionAddressAdapter$ViewHolder_ViewBinding(final SelectSelfCollectionAddressAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
        // The root layout is only looked up, not stored on the holder, because the holder has no
        // field for it. The reference kept here is what unbind later uses to remove the listener.
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickItem(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectSelfCollectionAddressAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddress = null;
        target.cbCheck = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
