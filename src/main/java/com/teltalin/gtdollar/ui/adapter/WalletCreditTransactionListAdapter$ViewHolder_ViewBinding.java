/*
 * Looks up the name, type, amount, status and date views of a credit-transaction row and stores
 * them in the ViewHolder, and routes root-layout clicks to its onClickItem; unbind reverses this.
 * Binding happens inside the holder constructor, before bindTransaction writes to these fields.
 * Unbind may be called once only, since a second call finds target null and throws.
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

public class WalletCreditTransactionListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private WalletCreditTransactionListAdapter.ViewHolder target;

	/**
	 * Held so unbind can remove the click listener after the holder's fields are nulled.
	 */
	private View rootView;

	@UiThread
	public WalletCreditTransactionListAdapter$ViewHolder_ViewBinding(final WalletCreditTransactionListAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		// Each lookup throws with the quoted field name if the id is absent, so a mismatched
		// layout fails as soon as the holder is created.
		view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType'");
		target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
		target.tvAmount = Utils.castView(view, R.id.tv_amount, "field 'tvAmount'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
		target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
		target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
		view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
		// castView throws if root_layout is not a LinearLayout in this row's layout, even though
		// the application row uses a RelativeLayout under the same id.
		target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
		rootView = view;
		// The debouncing listener ignores taps repeated within a short window, so a double tap
		// does not report the item twice.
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
		WalletCreditTransactionListAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvName = null;
		target.tvType = null;
		target.tvAmount = null;
		target.tvStatus = null;
		target.tvDate = null;
		target.rootLayout = null;

		// Without this, the anonymous listener would keep a reference to the unbound holder.
		rootView.setOnClickListener(null);
		rootView = null;
	}
}
