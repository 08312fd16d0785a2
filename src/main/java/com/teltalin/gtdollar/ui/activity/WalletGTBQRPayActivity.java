package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
import com.teltalin.gtdollar.ui.dialogfragment.QRPayDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.List;

/**
 * Takes a pGTB amount and shows a QR pay dialog that carries it together with the current user's
 * e-mail, which the payer's WalletGTBTransferActivity uses as the receiver.
 */
public class WalletGTBQRPayActivity extends BaseActivity implements Validator.ValidationListener {

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_amount)
    EditText etAmount;

    private Validator validator;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtb_qr_receipt));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_gtb_qr_pay);
        ButterKnife.bind(this);

        this.validator = new Validator(this);
        this.validator.setValidationListener(this);
        this.validator.setValidationMode(Validator.Mode.IMMEDIATE);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // keep at most two digits after the decimal point
                String inputText = s.toString();
                int dot = inputText.indexOf(".");
                if (dot <= 0) {
                    return;
                }
                if (inputText.length() - dot - 1 > 2) {
                    s.delete(dot + 3, dot + 4);
                }
            }
        });
    }

    @OnClick(R.id.btn_pay)
    public void onButtonClick() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        GTScanDataGTBQR qr = new GTScanDataGTBQR(Double.parseDouble(etAmount.getText().toString()), user.getEmail());
        FragmentManager fragmentManager = getSupportFragmentManager();
        QRPayDialog.createGtbDialog(qr).show(fragmentManager, "GTB QRPay");
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }
}
