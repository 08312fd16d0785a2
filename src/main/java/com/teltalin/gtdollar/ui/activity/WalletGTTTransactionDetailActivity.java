/*
 * Shows the fields of one GTT transaction that the caller passed in the intent. onServicesReady
 * inflates the layout, binds the views, reads the transaction extra and then fills the text views.
 * Money values use the current user's currency symbol and a four-decimal format, while the labels
 * depend on whether the type is "buy".
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.gtt.GTTTransactionHistory;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.TimeFormatterUtil;

import java.text.DecimalFormat;

public class WalletGTTTransactionDetailActivity extends BaseActivity {

    @BindView(R.id.tvTransactionIdTitle)
    TextView tvTransactionIdTitle;
    @BindView(R.id.tvTransactionId)
    TextView tvTransactionId;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvPricePerToken)
    TextView tvPricePerToken;
    @BindView(R.id.tvGTTQuantity)
    TextView tvGTTQuantity;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.rrFee)
    LinearLayout rrFee;
    @BindView(R.id.tvTotalPayableTitle)
    TextView tvTotalPayableTitle;
    @BindView(R.id.tvTotalPayable)
    TextView tvTotalPayable;
    @BindView(R.id.rrTotalPayable)
    LinearLayout rrTotalPayable;
    @BindView(R.id.tvCreated)
    TextView tvCreated;

    /**
     * Read from the intent in onServicesReady before populateViews runs. populateViews
     * dereferences it without a null check, so the caller must always supply the extra.
     */
    private GTTTransactionHistory transaction;

    @SuppressLint("SetTextI18n")
    private void populateViews() {
        // Fetched once and prefixed to every money field. The GTT quantity does not get a symbol.
        final String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        // Groups thousands and keeps exactly four decimals. For example, 1234.5 becomes
        // "1,234.5000" and 0.12345 becomes "0.1235".
        final DecimalFormat df = new DecimalFormat("#,##0.0000");
        tvTransactionId.setText(transaction.getOrderId());
        // Only the exact string "buy" gives the buy labels. Any other type, including differences
        // in letter case, is shown as a sell with "total receivable".
        if (transaction.getType().equals("buy")) {
            tvType.setText(getString(R.string.me_my_wallet_gtt_buy));
            tvTotalPayableTitle.setText(getString(R.string.me_my_wallet_gtt_total_payable));
        } else {
            tvType.setText(getString(R.string.me_my_wallet_gtt_sell));
            tvTotalPayableTitle.setText(getString(R.string.me_my_wallet_gtt_total_receivable));
        }
        tvTotalPayable.setText(currencySymbol + df.format(transaction.getAmount()));
        tvFee.setText(currencySymbol + df.format(transaction.getProcessFee()));
        tvPricePerToken.setText(currencySymbol + df.format(transaction.getPrice()));
        // The quantity is shown with String.valueOf and without the four-decimal format used for
        // the money fields.
        tvGTTQuantity.setText(String.valueOf(transaction.getQuantity()));
        tvTotalPrice.setText(currencySymbol + df.format(transaction.getTotalPrice()));
        // The timestamp is a boxed number converted to long, so a null timestamp would throw here.
        tvCreated.setText(TimeFormatterUtil.formatDateTime(transaction.getTimestamp().longValue()));
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_transaction_detail));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_gtt_transaction_detail);
        ButterKnife.bind(this);
        // The key must match the one the sender uses when it puts the transaction into the intent.
        this.transaction = getIntent().getParcelableExtra("INTENT_EXTRA_GTT_TRANSACTION_HISTORY");
        populateViews();
    }
}
