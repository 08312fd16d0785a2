/*
 * Shows the id, amount, fee and time of a single GTB transaction read from the intent.
 * onServicesReady inflates and binds the layout before reading the record. It closes the screen
 * when no record was passed, and otherwise fills the four text views through populateViews.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.gtb.GTBTransactionHistory;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.TimeFormatterUtil;

import java.text.DecimalFormat;

/**
 * Read-only view of one GTB transfer, which is passed in through the intent by
 * Navigator.openGTBTransactionDetail.
 */
public class WalletGTBTransactionDetailActivity extends BaseActivity {

    @BindView(R.id.tvTransactionId)
    TextView tvTransactionId;
    @BindView(R.id.tvGTTQuantity)
    TextView tvGTTQuantity;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvCreated)
    TextView tvCreated;

    private GTBTransactionHistory transaction;

    private void populateViews() {
        // GTB amounts are token quantities, so they carry no currency symbol.
        final DecimalFormat df = new DecimalFormat("#,##0.0000");
        tvTransactionId.setText(transaction.getTransactionId());
        // Four fixed decimals: an amount of 12.5 shows as "12.5000" and 1234 as "1,234.0000". A
        // missing amount or fee shows "-.--" instead.
        tvGTTQuantity.setText(transaction.getAmount() != null ? df.format(transaction.getAmount()) : "-.--");
        tvFee.setText(transaction.getProcessFee() != null ? df.format(transaction.getProcessFee()) : "-.--");
        tvCreated.setText(TimeFormatterUtil.formatDateTime(transaction.getTimestamp()));
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtb_transaction_detail));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_gtb_transaction_detail);
        // Views are bound before the record is read, so populateViews finds them set.
        ButterKnife.bind(this);
        // Navigator puts the GTB record under the same key as the GTT detail screen uses.
        this.transaction = getIntent().getParcelableExtra("INTENT_EXTRA_GTT_TRANSACTION_HISTORY");
        // A missing record closes the screen, and the return keeps populateViews from
        // dereferencing a null transaction.
        if (transaction == null) {
            finish();
            return;
        }
        populateViews();
    }
}
