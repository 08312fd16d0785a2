/*
 * Shows a single payment button and passes its click to the hosting activity through
 * OnPaymentPayListener. The activity is captured in onAttach, and ButterKnife binds the button in
 * onCreateView. The binding is released in onDestroyView, so the button field is only valid while
 * the view exists.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.LogUtil;

public class WalletPaymentNormalFragment extends BaseFragment {

    // Constants
    private final static String logTag = LogUtil.getTag(WalletPaymentNormalFragment.class);

    @BindView(R.id.btnPayment)
    GTButton btnPayment;

    private Unbinder unbinder = null;
    /**
     * Stays null when the host activity does not implement OnPaymentPayListener, and onPayment
     * then ignores clicks.
     */
    private OnPaymentPayListener listener;

    public interface OnPaymentPayListener {
        void onPaymentPay();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnPaymentPayListener) activity;
        }
        catch (ClassCastException e) {
            // Only logs, so the fragment can be attached to any activity; the payment button then
            // does nothing.
            LogUtil.warn(logTag, activity.toString() + " not implement OnPaymentPayListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_wallet_payment_normal, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Guards against onDestroyView running without a prior bind, and clearing the field stops
        // a second unbind, which the binding rejects with IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
    }

    @OnClick(R.id.btnPayment)
    protected void onPayment() {
        if (listener != null) {
            listener.onPaymentPay();
        }
    }
}
