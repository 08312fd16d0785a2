/*
 * Fills WalletPaymentActivity's view fields from its layout and releases them. The constructor
 * looks up each id under source and casts the view to the field's type. This fails if a view is
 * missing or has another type. No click listeners are attached, so these fields are the only
 * references the activity gets. unbind nulls its target reference before anything else, so a
 * second call throws IllegalStateException. It then sets all seventeen fields to null, so the
 * activity no longer holds its views.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletPaymentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; a null value marks the bindings as
     * already cleared.
     */
    private WalletPaymentActivity target;

    @UiThread
    public WalletPaymentActivity_ViewBinding(WalletPaymentActivity target, View source) {
        this.target = target;

        // The quoted description names the field and appears in the exception text when the lookup
        // fails.
        target.tvGtDollar = Utils.findRequiredViewAsType(source, R.id.tv_gt_dollar, "field 'tvGtDollar'", TextView.class);
        target.llGtDollar = Utils.findRequiredViewAsType(source, R.id.ll_gt_dollar, "field 'llGtDollar'", LinearLayout.class);
        target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
        target.llCashBalance = Utils.findRequiredViewAsType(source, R.id.ll_cash_balance, "field 'llCashBalance'", LinearLayout.class);
        target.tvGTCash = Utils.findRequiredViewAsType(source, R.id.tv_gt_cash, "field 'tvGTCash'", TextView.class);
        target.llBonus = Utils.findRequiredViewAsType(source, R.id.ll_bonus, "field 'llBonus'", LinearLayout.class);
        // The only field of type TabLayout; the others are TextView, LinearLayout or FrameLayout.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.llBillNumber = Utils.findRequiredViewAsType(source, R.id.ll_bill_number, "field 'llBillNumber'", LinearLayout.class);
        target.tvPaymentGCredit = Utils.findRequiredViewAsType(source, R.id.tv_payment_g_credit, "field 'tvPaymentGCredit'", TextView.class);
        target.tvShippingFee = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tvShippingFee'", TextView.class);
        target.llShippingFee = Utils.findRequiredViewAsType(source, R.id.ll_shipping_fee, "field 'llShippingFee'", LinearLayout.class);
        target.tvPaymentBalance = Utils.findRequiredViewAsType(source, R.id.tv_payment_balance, "field 'tvPaymentBalance'", TextView.class);
        target.tvPayAtStore = Utils.findRequiredViewAsType(source, R.id.tv_pay_at_store, "field 'tvPayAtStore'", TextView.class);
        target.llPayAtStore = Utils.findRequiredViewAsType(source, R.id.ll_pay_at_store, "field 'llPayAtStore'", LinearLayout.class);
        // Last of the seventeen lookups; each one has a matching null assignment in unbind.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletPaymentActivity target = this.target;
        // Guards against a double unbind: the second call finds target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, in the same order.
        target.tvGtDollar = null;
        target.llGtDollar = null;
        target.tvCashBalance = null;
        target.llCashBalance = null;
        target.tvGTCash = null;
        target.llBonus = null;
        target.tabLayout = null;
        target.tvBusinessName = null;
        target.tvOrderNumber = null;
        target.llBillNumber = null;
        target.tvPaymentGCredit = null;
        target.tvShippingFee = null;
        target.llShippingFee = null;
        target.tvPaymentBalance = null;
        target.tvPayAtStore = null;
        target.llPayAtStore = null;
        target.fragmentContainer = null;
    }
}
