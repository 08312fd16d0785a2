/*
 * Connects the views of a UnionPayCardHistoryAdapter.ViewHolderItem to its four fields and sends
 * clicks on the root layout to its onClickItem. unbind reverses the wiring. The constructor looks
 * up the amount, type and date text views and the root RelativeLayout by id inside the row view,
 * and the lookup fails if any is missing or has the wrong type. Because target is cleared at the
 * start of unbind, a second call throws instead of running twice.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class UnionPayCardHistoryAdapter$ViewHolderItem_ViewBinding implements Unbinder {
    private UnionPayCardHistoryAdapter.ViewHolderItem target;

    /**
     * Kept separately so unbind can still detach the click listener after rootLayout on the holder
     * has been nulled.
     */
    private View clickableView;

    @UiThread
    public UnionPayCardHistoryAdapter$ViewHolderItem_ViewBinding(final UnionPayCardHistoryAdapter.ViewHolderItem target, View source) {
        this.target = target;

        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvTransactionType = Utils.findRequiredViewAsType(source, R.id.tv_transaction_type, "field 'tvTransactionType'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
        target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        clickableView = view;
        // The debouncing listener filters rapid repeat taps before they reach onClickItem.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickItem(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnionPayCardHistoryAdapter.ViewHolderItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAmount = null;
        target.tvTransactionType = null;
        target.tvDate = null;
        target.rootLayout = null;

        // Detaching the listener breaks the anonymous listener's link back to the holder.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
