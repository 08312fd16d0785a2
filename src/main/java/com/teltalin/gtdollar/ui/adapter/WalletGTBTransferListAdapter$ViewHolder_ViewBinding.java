/*
 * Binds the name, GTT amount and date views of a GTB transfer row into the ViewHolder and sends
 * root-layout clicks to its onClickItem; unbind clears the fields and the listener. This runs from
 * the holder constructor, before bindTransaction uses the fields, and unbind works only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletGTBTransferListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private WalletGTBTransferListAdapter.ViewHolder target;

	/**
	 * Held so unbind can detach the click listener.
	 */
	private View rootView;

	@UiThread
	public WalletGTBTransferListAdapter$ViewHolder_ViewBinding(final WalletGTBTransferListAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		// This throws, naming the quoted field, if the row layout lacks the id, so layout
		// mismatches surface when the holder is created.
		view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_gtt_amount, "field 'tvGTTAmount'");
		target.tvGTTAmount = Utils.castView(view, R.id.tv_gtt_amount, "field 'tvGTTAmount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
		target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
		view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
		target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
		rootView = view;
		// Clicks repeated in quick succession are dropped by the debouncing listener.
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
		WalletGTBTransferListAdapter.ViewHolder target = this.target;
		// A second unbind throws here, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvName = null;
		target.tvGTTAmount = null;
		target.tvDate = null;
		target.rootLayout = null;

		rootView.setOnClickListener(null);
		rootView = null;
	}
}
