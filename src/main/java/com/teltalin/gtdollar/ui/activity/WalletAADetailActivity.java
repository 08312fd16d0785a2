/*
 * setupContent takes the bill id from the intent. onServicesReady binds the views, hides the pay
 * button and calls loadDetail, which fetches the bill and stores it in detail. showDetail then
 * fills the fields and decides whether paying is allowed. submitOrder starts the payment screen
 * for a result, and onActivityResult reacts only to that request code.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataAA;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.model.payment.PaymentAAMember;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentAADetailResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentAA;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

/**
 * Member's view of an AA (split) bill: name, share to pay, people, total, organizer and creation
 * time, with a pay button. The bill id comes from a scanned AA QR code
 * (INTENT_EXTRA_SCAN_AA_PAYMENT) or directly (INTENT_EXTRA_AA_ID). Paying goes through
 * WalletPaymentActivity; a successful payment reloads the bill.
 */
public class WalletAADetailActivity extends BaseActivity {

    /**
     * Marks the payment screen's result so onActivityResult can pick it out.
     */
    private static final int REQUEST_CODE_PAY_AA = 1;

    @BindView(R.id.et_type)
    EditText etType;
    @BindView(R.id.et_amount_to_pay)
    EditText etAmountToPay;
    @BindView(R.id.et_people_number)
    EditText etPeopleNumber;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_sender)
    EditText etSender;
    @BindView(R.id.et_create_at)
    EditText etCreateAt;
    @BindView(R.id.btn_pay)
    GTButton btnPay;

    /**
     * Stays null when the scan extra holds no data or no id extra is given, and then loadDetail
     * does nothing.
     */
    private String aaId;

    /**
     * Null until loadDetail succeeds; the pay button stays hidden until then.
     */
    private PaymentAADetail detail;

    private void loadDetail() {
        // With no id no request is made, so the fields stay empty and the pay button stays hidden.
        if (TextUtils.isEmpty(aaId)) {
            return;
        }
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentAADetail(aaId))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.<PaymentAADetailResponse>singleWithProgress(this))
                .compose(this.<PaymentAADetailResponse>bindToLifecycle())
                .subscribe(new Consumer<PaymentAADetailResponse>() {
                    @Override
                    public void accept(PaymentAADetailResponse response) throws Exception {
                        // An ok response with no detail changes nothing, and whatever bill was
                        // shown before stays on screen.
                        if (response.isOk()) {
                            if (response.getAaDetail() != null) {
                                detail = response.getAaDetail();
                                showDetail();
                            }
                        } else {
                            Utils.showSnackbarText(WalletAADetailActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletAADetailActivity.this, throwable.getMessage());
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void showDetail() {
        // Groups thousands and always shows two decimals, so 1234.5 becomes 1,234.50 and 0 becomes
        // 0.00. The user's currency symbol goes in front.
        DecimalFormat currencyFormat = new DecimalFormat("#,##0.00");
        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

        etType.setText(detail.getName());
        etAmountToPay.setText(currency + currencyFormat.format(detail.getUnitAmount()));
        etPeopleNumber.setText(String.valueOf(detail.getCount()));
        etAmount.setText(currency + currencyFormat.format(detail.getAmount()));
        etSender.setText(detail.getOrganizerName());
        etCreateAt.setText(detail.getCreatedTime());

        // A bill that is closed (status 2) or that the current user has already paid can't be paid.
        boolean canPay = detail.getStatus() == null || detail.getStatus() != 2;
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        // A null status counts as open. The member scan runs only while paying is still allowed
        // and both the current user and the member list exist. Any member whose user id equals the
        // current user's turns paying off.
        if (canPay && user != null && detail.getMembers() != null) {
            for (PaymentAAMember member : detail.getMembers()) {
                if (Utils.objectsEqual(member.getUserId(), user.getUserId())) {
                    canPay = false;
                    break;
                }
            }
        }
        // GONE rather than INVISIBLE, so the button takes no space when paying is not allowed.
        btnPay.setVisibility(canPay ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_aa_detail));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        Intent intent = getIntent();
        // When the scan extra is present it wins: the id comes from the scanned object id, and
        // INTENT_EXTRA_AA_ID is ignored even if it is also set.
        if (intent.hasExtra("INTENT_EXTRA_SCAN_AA_PAYMENT")) {
            GTScanDataAA scanDataAA = intent.getParcelableExtra("INTENT_EXTRA_SCAN_AA_PAYMENT");
            if (scanDataAA != null) {
                aaId = scanDataAA.getObjectId();
            }
        } else {
            aaId = intent.getStringExtra("INTENT_EXTRA_AA_ID");
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_aa_detail);
        ButterKnife.bind(this);
        // The button is hidden until a loaded bill shows that paying is allowed.
        btnPay.setVisibility(View.GONE);
        loadDetail();
    }

    public void submitOrder(View view) {
        // Does nothing before a bill has loaded. The payment operation is built from the bill as
        // it was last loaded.
        if (detail != null) {
            Navigator.startWalletPaymentForResult(this, new OperationWalletPaymentAA(detail), REQUEST_CODE_PAY_AA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WalletPaymentActivity returns RESULT_OK after an AA payment; the bill is read again.
        if (requestCode == REQUEST_CODE_PAY_AA && resultCode == RESULT_OK) {
            loadDetail();
        }
    }
}
