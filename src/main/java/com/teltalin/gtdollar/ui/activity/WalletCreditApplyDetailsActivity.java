/*
 * Shows the details of one credit application and lets the user pay it once it is approved.
 * setupContent reads an optional cached application and an application id from the intent.
 * onServicesReady builds the screen, draws the cached copy at once, then fetches a fresh copy by
 * id and draws that. The Make payment button starts a payment flow with request code 101, and a
 * successful result triggers a re-fetch and a balance-refresh event. Back and Up both finish with
 * RESULT_OK, which the list screen treats as a signal to reload.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentCreditApplicationGetResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentCreditApplication;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class WalletCreditApplyDetailsActivity extends BaseActivity {
    /**
     * The log tag for logging
     */
    private final static String logTag = LogUtil.getTag(WalletCreditApplyListActivity.class);
    @BindView(R.id.tv_apply_amount)
    TextView tvApplyAmount;
    @BindView(R.id.tv_credit_create_at)
    TextView tvCreditCreateAt;
    @BindView(R.id.tv_credit_transaction_id)
    TextView tvCreditTransactionId;
    @BindView(R.id.tv_credit_transaction_status)
    TextView tvCreditTransactionStatus;
    @BindView(R.id.tv_credit_transaction_remark)
    TextView tvCreditTransactionRemark;
    @BindView(R.id.bt_make_payment)
    GTButton btMakePayment;
    @BindView(R.id.tv_approve_amount)
    TextView tvApproveAmount;
    @BindView(R.id.ll_amount_to_pay)
    LinearLayout llAmountToPay;
    @BindView(R.id.ll_credit_transaction_id)
    LinearLayout llCreditTransactionId;

    /**
     * Starts as the parcelable from the intent, if one was passed, and is replaced by each
     * successful fetch; it may stay null until a fetch succeeds.
     */
    private PaymentCreditApplication application;
    /**
     * Sent as-is in the fetch request; it stays null if the intent carried no id extra.
     */
    private String applicationId;

    /**
     * Draws the current application into the bound views, so views must already be bound; it does
     * nothing while the application is null, which makes it safe to call before any data exists.
     */
    @SuppressLint("SetTextI18n")
    private void showDetails() {
        if (application == null) {
            return;
        }

        // Groups thousands and fixes two decimals, for example 1234.5 gives "1,234.50" and 0 gives
        // "0.00".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

        if (application.getStatusType() == PaymentCreditApplication.TStatusType.EApproved) {
            llAmountToPay.setVisibility(View.VISIBLE);
            // The amount to pay uses the current user's currency symbol, while the applied amount
            // below is always labelled GTD.
            tvApproveAmount.setText(GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true) + decimalFormat.format(application.getAmountToPay()));
        } else {
            llAmountToPay.setVisibility(View.GONE);
        }

        tvApplyAmount.setText("GTD " + decimalFormat.format(application.getAmount()));
        tvCreditCreateAt.setText(TimeFormatterUtil.formatDateTime(application.getCreatedAt()));

        // show Make payment button when status is approved
        if (application.getStatusType() == PaymentCreditApplication.TStatusType.EApproved) {
            btMakePayment.setVisibility(View.VISIBLE);
        } else {
            btMakePayment.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for both null and "", so either hides the transaction id row.
        if (!TextUtils.isEmpty(application.getCreditTransactionId())) {
            llCreditTransactionId.setVisibility(View.VISIBLE);
            tvCreditTransactionId.setText(application.getCreditTransactionId());
        } else {
            llCreditTransactionId.setVisibility(View.GONE);
        }

        // A status with no matching case leaves whatever text the status view already had.
        switch (application.getStatusType()) {
            case EPending:
                tvCreditTransactionStatus.setText(getString(R.string.meta_apply_gtd_status_pending));
                break;
            case EPaid:
                tvCreditTransactionStatus.setText(getString(R.string.meta_apply_gtd_status_paid));
                break;
            case ECancelled:
                tvCreditTransactionStatus.setText(getString(R.string.meta_apply_gtd_status_cancelled));
                break;
            case EDenied:
                tvCreditTransactionStatus.setText(getString(R.string.meta_apply_gtd_status_rejected));
                break;

            case EApproved:
                tvCreditTransactionStatus.setText(getString(R.string.meta_apply_gtd_status_approved));
                break;
            case ECompleted:
                tvCreditTransactionStatus.setText(getString(R.string.meta_apply_gtd_status_completed));
                break;
        }

        tvCreditTransactionRemark.setText(application.getRemark());
    }

    /**
     * Loads the application by applicationId with login retry, shows progress while waiting, and
     * delivers the result on the main thread, tied to the activity lifecycle. On success it
     * replaces the cached application and redraws. A failed response shows the server's error
     * message, and an exception shows its message; both leave the previous display untouched.
     */
    private void fetchApplication() {
        APITranslate.<PaymentCreditApplicationGetResponse>withLoginRetry(ApiManager.getApiService().paymentCreditApplicationGet(applicationId))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<PaymentCreditApplicationGetResponse>singleWithProgress(WalletCreditApplyDetailsActivity.this))
                .subscribe(new Consumer<PaymentCreditApplicationGetResponse>() {
                    @Override
                    public void accept(PaymentCreditApplicationGetResponse response) throws Exception {
                        if (response.isSuccess()) {
                            WalletCreditApplyDetailsActivity.this.application = response.getCreditApplication();
                            showDetails();
                        } else {
                            Utils.showSnackbarText(WalletCreditApplyDetailsActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        Utils.showSnackbarText(WalletCreditApplyDetailsActivity.this, e.getMessage());
                    }
                });

    }

    /**
     * Hands back the launching intent with RESULT_OK whether or not anything changed, so the
     * caller reloads every time this screen closes.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void setupContent(Bundle savedBundle) {
        super.setupContent(savedBundle);
        // Both extras are optional: the parcelable allows an immediate draw, and the id is needed
        // for the refresh.
        if (getIntent().hasExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION")) {
            application = getIntent().getParcelableExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION");
        }
        if (getIntent().hasExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION_ID")) {
            applicationId = getIntent().getStringExtra("INTENT_EXTRA_PAYMENT_CREDIT_APPLICATION_ID");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_apply_credit_credit_transaction_detail));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The layout must be inflated before binding, and binding must happen before showDetails
        // touches any view.
        setContentView(R.layout.activity_wallet_credit_apply_details);
        ButterKnife.bind(this);
        // Hidden first and shown again only by showDetails when the status is approved.
        btMakePayment.setVisibility(View.GONE);

        // Drawing the cached copy first keeps the screen filled while the fetch runs.
        showDetails();
        fetchApplication();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used in onClick, so only a completed payment from this screen
        // gets here.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Utils.showSnackbarText(this, getString(R.string.common_success_alert_payment_successful));
            // Hidden at once so it cannot be tapped again; the fetch that follows redraws the
            // screen from the server's status.
            btMakePayment.setVisibility(View.GONE);
            fetchApplication();
            // Tells EventBus subscribers that the balance changed after the payment.
            EventBus.getDefault().post(new EventRefreshBalance());
        }
    }

    @Override
    public void onBackPressed() {
        // Routes Back through the same result path as the Up arrow.
        finishWithResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @OnClick(R.id.bt_make_payment)
    public void onClick() {
        // Wraps the currently shown application in a payment operation; its result comes back to
        // onActivityResult under code 101.
        Navigator.startWalletPaymentNoWebViewForResult(this, new OperationWalletPaymentCreditApplication(application), 101);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
