/*
 * Connects WalletGTTTransactionDetailActivity's twelve annotated fields (ten TextViews and two
 * LinearLayouts) to views in the inflated layout, and nulls them again on unbind. Each lookup is
 * required and type-checked, so a layout missing any of these ids fails at bind time.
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

public class WalletGTTTransactionDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind. The second unbind throws because
     * this is already null.
     */
    private WalletGTTTransactionDetailActivity target;

    @UiThread
    public WalletGTTTransactionDetailActivity_ViewBinding(WalletGTTTransactionDetailActivity target, View source) {
        this.target = target;

        // Each line looks up one required view by id, checks its class and writes it straight into
        // the activity's package-visible field. This is why those fields cannot be private.
        target.tvTransactionIdTitle = Utils.findRequiredViewAsType(source, R.id.tvTransactionIdTitle, "field 'tvTransactionIdTitle'", TextView.class);
        target.tvTransactionId = Utils.findRequiredViewAsType(source, R.id.tvTransactionId, "field 'tvTransactionId'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.tvPricePerToken = Utils.findRequiredViewAsType(source, R.id.tvPricePerToken, "field 'tvPricePerToken'", TextView.class);
        target.tvGTTQuantity = Utils.findRequiredViewAsType(source, R.id.tvGTTQuantity, "field 'tvGTTQuantity'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
        target.rrFee = Utils.findRequiredViewAsType(source, R.id.rrFee, "field 'rrFee'", LinearLayout.class);
        target.tvTotalPayableTitle = Utils.findRequiredViewAsType(source, R.id.tvTotalPayableTitle, "field 'tvTotalPayableTitle'", TextView.class);
        target.tvTotalPayable = Utils.findRequiredViewAsType(source, R.id.tvTotalPayable, "field 'tvTotalPayable'", TextView.class);
        target.rrTotalPayable = Utils.findRequiredViewAsType(source, R.id.rrTotalPayable, "field 'rrTotalPayable'", LinearLayout.class);
        target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tvCreated, "field 'tvCreated'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletGTTTransactionDetailActivity target = this.target;
        // Guards against clearing twice: the first call nulls target, and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the two lists must stay in
        // step when a view is added or removed.
        target.tvTransactionIdTitle = null;
        target.tvTransactionId = null;
        target.tvType = null;
        target.tvPricePerToken = null;
        target.tvGTTQuantity = null;
        target.tvTotalPrice = null;
        target.tvFee = null;
        target.rrFee = null;
        target.tvTotalPayableTitle = null;
        target.tvTotalPayable = null;
        target.rrTotalPayable = null;
        target.tvCreated = null;
    }
}
