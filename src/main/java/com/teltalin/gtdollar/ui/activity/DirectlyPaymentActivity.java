/*
 * Lets the user pay a business directly by typing an amount, and shows live how much of it is
 * covered by credit at the business's direct-pay discount and how much remains to pay in its
 * currency. Pressing the pay button validates the amount against the rules annotated on etInput.
 * On success it creates an order through the API, opens the wallet payment screen with it, closes
 * and posts a news feed refresh event. An input filter keeps the amount to at most two decimal
 * digits while typing.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.OrderCreateResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentOrder;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.List;

public class DirectlyPaymentActivity extends BaseActivity implements
        Validator.ValidationListener {


    @BindView(R.id.et_input)
    @GTDecimalRange(maxValue = 1E08, minValue = 0.01, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    EditText etInput;

    @BindView(R.id.tv_gtd_amount)
    TextView tvGtdAmount;
    @BindView(R.id.tv_actual_payment)
    TextView tvActualPayment;
    @BindView(R.id.tv_credit_only)
    TextView tvCreditOnly;


    @BindView(R.id.til_input)
    TextInputLayout tilInput;
    @BindView(R.id.til_gtd_amount)
    TextInputLayout tilGtdAmount;
    @BindView(R.id.til_actual_payment)
    TextInputLayout tilActualPayment;

    @BindView(R.id.et_description)
    EditText etDescription;

    /**
     * Read from the launch intent in onServicesReady; the hints, labels and order request all
     * depend on it.
     */
    private Business business;
    private Validator validator;

    /**
     * The layout is inflated and bound here, so the views exist before onServicesReady reads them.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_directly_payment);
        ButterKnife.bind(this);
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setTitle(getString(R.string.nearby_order_directly_pay));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        business = getIntent().getParcelableExtra("INTENT_EXTRA_BUSINESS");
        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing rule instead of collecting every error.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // A payment type of 0 hides the credit-only notice; any other value shows it.
        if (business.getPaymentType() == 0) {
            tvCreditOnly.setVisibility(View.GONE);
        } else {
            tvCreditOnly.setVisibility(View.VISIBLE);
        }

        DecimalFormat df = new DecimalFormat("#,##0");

        tilInput.setHint(getString(R.string.nearby_order_directly_pay_amount) + "(" + getString(R.string.nearby_order_directly_pay_input_hint) + ")");
        // The discount appears as a whole percentage, for example 0.15 shows as "15%".
        tilGtdAmount.setHint(getString(R.string.common_g_credit_unit) + "(" + getString(R.string.nearby_order_directly_pay_amount) + " " + df.format(business.getDirectPayDiscount() * 100.0) + "%)");
        tilActualPayment.setHint(getString(R.string.nearby_order_directly_pay_real) + "(" + business.getCurrency() + ")");

        // setFilters replaces any filters etInput already had.
        DecimalDigitsInputFilter decimalDigitsInputFilter = new DecimalDigitsInputFilter(2);
        etInput.setFilters(new InputFilter[]{decimalDigitsInputFilter});

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes both labels on every edit; empty text or a lone dot clears them, since
            // neither parses as a number. For example, 100 with a discount of 0.1 shows 10.00 in
            // credit and 90.00 after the currency symbol.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s) || TextUtils.equals(s, ".")) {
                    tvGtdAmount.setText("");
                    tvActualPayment.setText("");
                } else {
                    DecimalFormat df = new DecimalFormat("#,##0.00");

                    double gtdAmount = Double.valueOf(etInput.getText().toString()) * business.getDirectPayDiscount();
                    double actualAmount = Double.valueOf(etInput.getText().toString()) - gtdAmount;

                    tvGtdAmount.setText(df.format(gtdAmount));
                    String amountDisplay = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, business.getCurrency());
                    tvActualPayment.setText(String.valueOf(amountDisplay + df.format(actualAmount)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides the keyboard, then validates; the outcome arrives in onValidationFailed or
     * onValidationSucceeded.
     */
    @OnClick(R.id.btn_payment)
    public void onClick(View view) {

        Utils.hideKeyboard(this, etInput);
        validator.validate();



    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    /**
     * Runs only after every rule has passed, so the amount text parses as a number within range.
     */
    @Override
    public void onValidationSucceeded() {
        final Double price = Double.valueOf(etInput.getText().toString());
        final String description = etDescription.getText().toString();
        APITranslate.withLoginRetry(
                ApiManager.getApiService().orderQrCreate(business.getOwnerId(),
                "directly pay", business.getPaymentType(),
                business.getDirectPayDiscount(), price, description))
                .compose(bindToLifecycle()).compose(Utils.singleWithProgress(DirectlyPaymentActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderCreateResponse>() {
                    @Override
                    public void accept(OrderCreateResponse response) throws Exception {
                        // A successful response hands the order data to the wallet payment screen
                        // and closes this one; a response that is not ok shows its error message
                        // and keeps the form open.
                        if (response.isOk()) {

                            Navigator.openWalletPayment(DirectlyPaymentActivity.this, new OperationWalletPaymentOrder(response.getData()));
                            DirectlyPaymentActivity.this.finish();
                            EventBus.getDefault().post(new EventNeedRefreshNewsFeed());

                        } else {
                            Utils.showSnackbarText(DirectlyPaymentActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(DirectlyPaymentActivity.this, throwable.getMessage());
                    }
                });
    }

    // Limits how many digits may follow the decimal separator.
    public class DecimalDigitsInputFilter implements InputFilter {

        private final int decimalDigits;

        DecimalDigitsInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        /**
         * Returns null to accept the change as typed, or an empty string to drop it. It looks for
         * the first dot or comma in the current text dest, while dstart and dend give the range
         * being replaced.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dotPos = -1;
            int len = dest.length();
            for (int i = 0; i < len; i++) {
                char c = dest.charAt(i);
                if (c == '.' || c == ',') {
                    dotPos = i;
                    break;
                }
            }
            // With a separator present, a second separator is refused, edits ending at or before
            // it pass, and edits after it pass only while fewer than decimalDigits characters
            // follow it. For example, "12.3" gives 4 - 2 = 2, not above 2, so a digit is accepted
            // to form "12.34"; then 5 - 2 = 3 > 2 refuses more.
            if (dotPos >= 0) {

                // protects against many dots
                if(source.equals(".") || source.equals(",")){
                    return "";
                }

                // edits before the separator are always allowed
                if (dend <= dotPos) {
                    return null;
                }
                if (len - dotPos > decimalDigits) {
                    return "";
                }
            }else{
                // Without a separator, a dot typed into empty text is refused, so the amount
                // cannot start with one.
                if(source.equals(".")){
                    if(dest.length() == 0){
                        return "";
                    }
                }
            }
            return null;
        }
    }
}
