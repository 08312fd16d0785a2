/*
 * Shows an AA bill passed in the intent (amount per person, number of people and total) and lets
 * the owner show its QR code or send it to contacts. setupContent reads the bill and sets the
 * title. onServicesReady binds the views and fills them. After a contact pick returns with
 * RESULT_OK, the send button's label changes, and the screen keeps offering more sends.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataAA;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentAADetailResponse;
import com.teltalin.gtdollar.model.operation.OperationAAShare;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.QRPayDialog;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class WalletAASendBillActivity extends BaseActivity {

    @BindView(R.id.et_amount_to_pay)
    EditText etAmountToPay;
    @BindView(R.id.et_people_number)
    EditText etPeopleNumber;
    @BindView(R.id.et_total_amount)
    EditText etTotalAmount;
    @BindView(R.id.btn_send)
    GTButton btnSend;

    /**
     * Parcel read from the intent in setupContent. It is dereferenced there at once, so the extra
     * must be present.
     */
    private PaymentAADetail bill;

    /**
     * Formats the bill's Number values directly with a grouped two-decimal pattern, e.g. 1234.5
     * becomes "1,234.50", each prefixed with the user's currency symbol.
     */
    @SuppressLint("SetTextI18n")
    private void showBillInfo() {
        DecimalFormat currencyFormat = new DecimalFormat("#,##0.00");
        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        etAmountToPay.setText(currency + currencyFormat.format(bill.getUnitAmount()));
        etPeopleNumber.setText(String.valueOf(bill.getCount()));
        etTotalAmount.setText(currency + currencyFormat.format(bill.getAmount()));
    }

    /**
     * The bill is read before the action bar is set up because the bill's name is the title.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        Intent intent = getIntent();
        bill = intent.getParcelableExtra("INTENT_EXTRA_PAYMENT_AA_DETAIL");

        String title = bill.getName();

        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Re-fetches the bill by id only to check it is ok and present. The dialog is still given the
     * bill from the intent, not the fetched one.
     */
    @OnClick(R.id.btn_create_qr_code)
    public void createQRCode() {

        final GTScanDataAA aaScanData = new GTScanDataAA(bill.getAaId());

        APITranslate.withLoginRetry(ApiManager.getApiService().paymentAADetail(bill.getAaId()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.singleWithProgress(this))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<PaymentAADetailResponse>() {
                       @Override
                       public void accept(PaymentAADetailResponse response) throws Exception {
                           if (response.isOk()) {
                               if (response.getAaDetail() != null) {
                                   FragmentManager fm = getSupportFragmentManager();
                                   QRPayDialog.createAaDialog(null, aaScanData, bill).show(fm, "QRPay");
                               }
                           } else {
                               Utils.showSnackbarText(WalletAASendBillActivity.this, response.getErrorMessage());
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           Utils.showSnackbarText(WalletAASendBillActivity.this, throwable.getMessage());
                       }
                   }
                );

    }

    @OnClick(R.id.btn_send)
    public void sendToFriend() {
        // 16 is the request code checked in onActivityResult
        Navigator.startContactSelectForResult(this, new OperationAAShare(bill), 16);
    }

    /**
     * Views are bound before showBillInfo because it writes into them.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_aa_send_bill);
        ButterKnife.bind(this);
        showBillInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code sent by sendToFriend, together with RESULT_OK, relabels the
        // button. A cancel or any other code leaves the label as it was.
        if (requestCode == 16 &&
                resultCode == RESULT_OK) {
            btnSend.setText(getString(R.string.me_my_continue_send_chit_to_friend));
        }
    }
}
