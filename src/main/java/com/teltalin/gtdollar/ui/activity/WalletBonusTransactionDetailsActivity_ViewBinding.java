/*
 * Connects WalletBonusTransactionDetailsActivity's annotated view fields to views inside a given
 * view tree, and detaches them later. The constructor assigns each field by looking up its id
 * under source. unbind drops the activity reference and nulls the same fields, so the views can be
 * released. Both methods must stay in step with the activity's @BindView fields: each of the
 * fifteen fields assigned in the constructor is cleared in unbind.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletBonusTransactionDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, which also marks the binding as
     * already spent.
     */
    private WalletBonusTransactionDetailsActivity target;

    /**
     * Must run on the UI thread. Every lookup is required: a missing id, or a view of another
     * type, fails with an exception naming the field from the description string. A layout that
     * drops one of these ids therefore breaks binding when the screen opens.
     */
    @UiThread
    public WalletBonusTransactionDetailsActivity_ViewBinding(WalletBonusTransactionDetailsActivity target, View source) {
        this.target = target;

        target.tvTransactionId = Utils.findRequiredViewAsType(source, R.id.tvTransactionId, "field 'tvTransactionId'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.rrAmount = Utils.findRequiredViewAsType(source, R.id.rrAmount, "field 'rrAmount'", LinearLayout.class);
        target.tvCreditAmount = Utils.findRequiredViewAsType(source, R.id.tvCreditAmount, "field 'tvCreditAmount'", TextView.class);
        target.rrCreditAmount = Utils.findRequiredViewAsType(source, R.id.rrCreditAmount, "field 'rrCreditAmount'", LinearLayout.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
        target.rrFee = Utils.findRequiredViewAsType(source, R.id.rrFee, "field 'rrFee'", LinearLayout.class);
        target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tvNameTitle, "field 'tvNameTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.rrName = Utils.findRequiredViewAsType(source, R.id.rrName, "field 'rrName'", LinearLayout.class);
        target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tvCreated, "field 'tvCreated'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletBonusTransactionDetailsActivity target = this.target;
        // A second call fails instead of silently repeating the clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views of the layout.
        target.tvTransactionId = null;
        target.tvType = null;
        target.tvAmount = null;
        target.rrAmount = null;
        target.tvCreditAmount = null;
        target.rrCreditAmount = null;
        target.tvFee = null;
        target.rrFee = null;
        target.tvNameTitle = null;
        target.tvName = null;
        target.rrName = null;
        target.tvCreated = null;
        target.tvStatus = null;
        target.tvDescription = null;
        target.llDescription = null;
    }
}
