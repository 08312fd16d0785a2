/*
 * Collects a bill name, a total amount and a head count, checks them locally, and asks the server
 * to start an AA bill. Views and the create button's click are bound in onServicesReady, after
 * setupContent has set up the action bar, so createBill can only run once the layout exists. If
 * the server call fails, the error message shows in a snackbar and the form keeps what was typed.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentAAStartResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Starts an AA (split) bill: a name, the total amount and the number of people. The server
 * answers with the new bill, which is handed to WalletAASendBillActivity for sharing; this screen
 * then closes.
 */
public class WalletAAActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_total_amount)
    EditText etTotalAmount;
    @BindView(R.id.et_people_number)
    EditText etPeopleNumber;
    @BindView(R.id.btn_create)
    GTButton btnCreate;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_aa));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_aa);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_create)
    public void createBill() {
        // The name is trimmed, so a name made only of spaces counts as empty.
        String name = etName.getText().toString().trim();
        Double amount;
        Integer count;
        // Both numbers are parsed in one try, so if either fails both become null. For example,
        // total "12.5" with count "abc" is rejected as a whole. Empty text throws too, and so does
        // a count like "2.5", which Integer.valueOf can't parse.
        try {
            amount = Double.valueOf(etTotalAmount.getText().toString().trim());
            count = Integer.valueOf(etPeopleNumber.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = null;
            count = null;
        }
        // One message covers every bad case: an empty name, a value that didn't parse, or a total
        // or count of zero or less, for example total 0 or count -1.
        if (TextUtils.isEmpty(name) || amount == null || count == null || amount <= 0 || count <= 0) {
            Utils.showSnackbarText(this, getString(R.string.wallet_aa_fill_in_all));
            return;
        }

        // Results are observed on the main thread so views and navigation can be touched, a
        // progress dialog covers the call, and the subscription is tied to this activity's
        // lifecycle.
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentAAStart(name, amount, count))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.<PaymentAAStartResponse>singleWithProgress(this))
                .compose(this.<PaymentAAStartResponse>bindToLifecycle())
                .subscribe(new Consumer<PaymentAAStartResponse>() {
                    @Override
                    public void accept(PaymentAAStartResponse response) throws Exception {
                        // An ok response that carries no bill detail is handled like a failure and
                        // shows the response's error message.
                        if (response.isOk() && response.getAaDetail() != null) {
                            Navigator.showWalletAASendBill(WalletAAActivity.this, response.getAaDetail());
                            finish();
                        } else {
                            Utils.showSnackbarText(WalletAAActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletAAActivity.this, throwable.getMessage());
                    }
                });
    }
}
