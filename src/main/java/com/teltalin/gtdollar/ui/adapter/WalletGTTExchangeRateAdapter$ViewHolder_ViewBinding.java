/*
 * Finds the currency, buy-price and sell-price views of an exchange-rate row and stores them in
 * the ViewHolder; unbind nulls them again. Rows here have no click handling, so no listener is set
 * up or removed.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletGTTExchangeRateAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * This is the only state, since there is no clicked view to track.
	 */
	private WalletGTTExchangeRateAdapter.ViewHolder target;

	@UiThread
	public WalletGTTExchangeRateAdapter$ViewHolder_ViewBinding(WalletGTTExchangeRateAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		// Throws with the quoted field name if the id is missing from item_gtt_exchange.
		view = Utils.findRequiredView(source, R.id.tv_currency, "field 'tvCurrency'");
		target.tvCurrency = Utils.castView(view, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_buy_price, "field 'tvBuyPrice'");
		target.tvBuyPrice = Utils.castView(view, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_sell_price, "field 'tvSellPrice'");
		target.tvSellPrice = Utils.castView(view, R.id.tv_sell_price, "field 'tvSellPrice'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WalletGTTExchangeRateAdapter.ViewHolder target = this.target;
		// Guards against a second unbind, which would otherwise pass silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvCurrency = null;
		target.tvBuyPrice = null;
		target.tvSellPrice = null;
	}
}
