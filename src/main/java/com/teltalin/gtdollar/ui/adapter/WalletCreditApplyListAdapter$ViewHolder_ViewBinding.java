/*
 * Wires the credit-application row's views into the ViewHolder's fields and sends clicks on the
 * root layout to its onClickItem; unbind undoes both. The constructor runs from ButterKnife.bind
 * in the holder constructor, so the fields are set before bindApplication writes text to them.
 * Unbind can succeed only once, because it nulls target and a second call throws.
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

public class WalletCreditApplyListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private WalletCreditApplyListAdapter.ViewHolder target;

	/**
	 * The clicked view is kept here so unbind can remove its listener after the holder's fields
	 * have been cleared.
	 */
	private View rootView;

	@UiThread
	public WalletCreditApplyListAdapter$ViewHolder_ViewBinding(final WalletCreditApplyListAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws, naming the quoted field, if the id is missing from the row
		// layout. A layout lacking any of these ids therefore fails when the holder is created,
		// not later in bindApplication.
		view = Utils.findRequiredView(source, R.id.tv_apply_amount, "field 'tvApplyAmount'");
		target.tvApplyAmount = Utils.castView(view, R.id.tv_apply_amount, "field 'tvApplyAmount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_apply_discount, "field 'tvApplyDiscount'");
		target.tvApplyDiscount = Utils.castView(view, R.id.tv_apply_discount, "field 'tvApplyDiscount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_apply_time, "field 'tvApplyTime'");
		target.tvApplyTime = Utils.castView(view, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_apply_status, "field 'tvApplyStatus'");
		target.tvApplyStatus = Utils.castView(view, R.id.tv_apply_status, "field 'tvApplyStatus'", TextView.class);
		view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
		target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
		rootView = view;
		// DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap reaches
		// onClickItem once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClickItem(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		WalletCreditApplyListAdapter.ViewHolder target = this.target;
		// Failing here makes a repeated unbind visible rather than a silent no-op.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvApplyAmount = null;
		target.tvApplyDiscount = null;
		target.tvApplyTime = null;
		target.tvApplyStatus = null;
		target.rootLayout = null;

		// Clearing the listener drops the anonymous class's reference to the old holder.
		rootView.setOnClickListener(null);
		rootView = null;
	}
}
