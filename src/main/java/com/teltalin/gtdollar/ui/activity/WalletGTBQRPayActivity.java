package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
import com.teltalin.gtdollar.ui.dialogfragment.QRPayDialog;

/**
 * Takes a pGTB amount and shows a QR pay dialog that carries it together with the current user's
 * e-mail, which the payer's WalletGTBTransferActivity uses as the receiver. The GTT QR receipt
 * screen's amount field, validation and two-decimal trimming on the pGTB layout (its binding,
 * WalletGTTQRPayActivity_ViewBinding, binds et_amount and btn_pay there too).
 */
public class WalletGTBQRPayActivity extends WalletGTTQRPayActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtb_qr_receipt));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID == R.layout.activity_wallet_gtt_qr_pay ? R.layout.activity_wallet_gtb_qr_pay : layoutResID);
    }

    @Override
    public void onValidationSucceeded() {
        GTUser user = GTAccountManager.getInstance().getCurrentUser();
        GTScanDataGTBQR qr = new GTScanDataGTBQR(Double.parseDouble(etAmount.getText().toString()), user.getEmail());
        QRPayDialog.createGtbDialog(qr).show(getSupportFragmentManager(), "GTB QRPay");
    }
}
