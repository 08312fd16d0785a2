/*
 * Chat payload for a money transfer, holding the transaction id, amount and currency.
 * formatDescription builds the localized sentence shown for the transfer. It reads the current
 * user from GTAccountManager for the currency label, so getCurrentUser must return a user at call
 * time.
 */
package com.teltalin.gtdollar.core.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.ApplicationBase;

import java.text.DecimalFormat;

@SuppressWarnings({"PMD.AvoidDuplicateLiterals", "PMD.GodClass"})
public class GTTransactionChat {

	@SuppressWarnings("PMD.ImmutableField")
	@Expose
	@SerializedName("transactionId")
	private final String transactionId;
	@SuppressWarnings("PMD.ImmutableField")
	@SerializedName("amount")
	private final double amount;
	@SuppressWarnings("PMD.ImmutableField")
	@SerializedName("currency")
	private final String currency;

	public GTTransactionChat(final String tranId, final double amount, final String currency) {
		super();
		this.transactionId = tranId;
		this.amount = amount;
		this.currency = currency;
	}

	private double getAmount() {
		return this.amount;
	}

	public String getTransactionId() {
		return this.transactionId;
	}

	public String formatDescription(final String type) {

		// Uses two fixed decimals with no grouping, so 5 gives 5.00 and 1234.5 gives 1234.50.
		final DecimalFormat df = new DecimalFormat("#0.00");

		final String temp = df.format(getAmount());

		final GTUser user = GTAccountManager.getInstance().getCurrentUser();

		// The label comes from the current user, not from this object's currency field.
		final String currency = user.getCurrencyLabel(true);

		// Any type other than "credit" is described as a cash transfer
		switch (type) {
		// type must be non-null, since a switch on a null String throws NullPointerException. The
		// credit text carries no currency label, unlike the cash text.
		case "credit":
			return ApplicationBase.getInstance().getString(R.string.me_send_credit_send_credit_prefix) + " " + temp + ApplicationBase.getInstance().getString(R.string.me_send_credit_send_credit_postfix);
		case "cash":
		default:
			return ApplicationBase.getInstance().getString(R.string.me_send_cash_send_cash_prefix) + " " + currency + temp + ApplicationBase.getInstance().getString(R.string.me_send_cash_send_cash_post_postfix);
		}
	}

	@Override
	public String toString() {
		return "transactionId = " + transactionId + " amount = " + amount + " currency" + currency;
	}
}
