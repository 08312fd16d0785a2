/*
 * Wires the order footer's three buttons to an OrderDetailsActivity.FooterView. The constructor
 * repeats the same four steps for each button. It finds the required view in source, casts it into
 * the target's GTButton field, keeps the raw view, and attaches a debouncing listener that
 * forwards the click to submitOrder, cancelOrder or shipping. unbind undoes all of it. Because
 * unbind clears target first, a second call throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class OrderDetailsActivity$FooterView_ViewBinding implements Unbinder {

	private OrderDetailsActivity.FooterView target;

	/**
	 * Raw views are kept apart from the target's fields so unbind can still detach their listeners
	 * after those fields are nulled.
	 */
	private View payNowView;

	private View cancelView;

	private View shippingView;

	@UiThread
	public OrderDetailsActivity$FooterView_ViewBinding(final OrderDetailsActivity.FooterView target, final View source) {
		this.target = target;

		View view;
		// Fails with an exception carrying this description if the id is absent from source, so
		// the footer layout must contain all three buttons.
		view = Utils.findRequiredView(source, R.id.btn_pay_now, "field 'btnPayNow' and method 'submitOrder'");
		target.btnPayNow = Utils.castView(view, R.id.btn_pay_now, "field 'btnPayNow'", GTButton.class);
		payNowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View clicked) {
				target.submitOrder(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancelOrder'");
		target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", GTButton.class);
		cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View clicked) {
				target.cancelOrder(clicked);
			}
		});

		view = Utils.findRequiredView(source, R.id.btn_shipping, "field 'btnShipping' and method 'shipping'");
		target.btnShipping = Utils.castView(view, R.id.btn_shipping, "field 'btnShipping'", GTButton.class);
		shippingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View clicked) {
				target.shipping(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		final OrderDetailsActivity.FooterView target = this.target;
		// target is null only after an earlier unbind.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.btnPayNow = null;
		target.btnCancel = null;
		target.btnShipping = null;

		payNowView.setOnClickListener(null);
		payNowView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
		shippingView.setOnClickListener(null);
		shippingView = null;
	}
}
