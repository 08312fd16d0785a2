/*
 * Connects WalletGTTTransferActivity's four annotated view fields and its two click handlers to
 * views in the inflated layout, and disconnects them on unbind. The contact-selector and
 * transfer-button views are stored so that unbind can remove their click listeners. Click
 * listeners use ButterKnife's debouncing base class, so quick repeated taps do not fire the
 * handler more than once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.widget.ChipsMultiAutoCompleteTextView;

public class WalletGTTTransferActivity_ViewBinding implements Unbinder {
    private WalletGTTTransferActivity target;

    /**
     * Kept only so that unbind can detach the click listener from this view.
     */
    private View contactSelectorView;
    private View transferButtonView;

    @UiThread
    public WalletGTTTransferActivity_ViewBinding(final WalletGTTTransferActivity target, View source) {
        this.target = target;

        // Every lookup is required and type-checked, so a missing id or a mismatched view class
        // fails here, at bind time.
        target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
        target.tvGTTBalance = Utils.findRequiredViewAsType(source, R.id.tv_gtt_balance, "field 'tvGTTBalance'", TextView.class);
        target.etReceiverEmail = Utils.findRequiredViewAsType(source, R.id.et_receiver_email, "field 'etReceiverEmail'", ChipsMultiAutoCompleteTextView.class);
        target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialogBusinssContactSelector, "method 'onClickSelectContact'");
        contactSelectorView = view;
        // The debouncing listener drops a second click that arrives right after the first, which
        // keeps a double tap from opening the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectContact();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_transfer, "method 'onButtonClick'");
        transferButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletGTTTransferActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCashBalance = null;
        target.tvGTTBalance = null;
        target.etReceiverEmail = null;
        target.etAverageAmount = null;

        // Detaching the listeners stops the anonymous listeners, which hold the activity, from
        // being kept alive by the views.
        contactSelectorView.setOnClickListener(null);
        contactSelectorView = null;
        transferButtonView.setOnClickListener(null);
        transferButtonView = null;
    }
}
