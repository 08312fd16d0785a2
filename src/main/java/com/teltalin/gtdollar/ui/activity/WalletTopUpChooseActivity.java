/*
 * Lets the user pick a top-up method from six tappable rows, records the choice as a
 * CreditCardInfo on the top-up operation, and hands that operation to the card top-up screen
 * before closing itself. setupContent reads the operation from the saved state when present,
 * otherwise from the launching intent, and onSaveInstanceState writes it back under the same key
 * so it survives recreation. onServicesReady creates the layout and bindings. It hides the eNets
 * and AXS rows unless the user's wallet currency is Singapore dollars, and the HotWallet row
 * unless it is Malaysian ringgit.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.model.payment.CreditCardInfo;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;

import io.card.payment.CreditCard;

public class WalletTopUpChooseActivity extends BaseActivity {

    @BindView(R.id.rlVisa)
    View rlVisa;

    @BindView(R.id.rlMaster)
    View rlMaster;

    @BindView(R.id.rlUnion)
    View rlUnion;

    @BindView(R.id.rlENets)
    LinearLayout rlENets;

    @BindView(R.id.rlAXS)
    LinearLayout rlAXS;

    @BindView(R.id.rlHotWallet)
    LinearLayout rlHotWallet;
    /**
     * Top-up request passed between screens; each click and each handled scan result changes this
     * same instance before forwarding it.
     */
    private OperationWalletTopUp topUpOperation;


    @OnClick({R.id.rlAXS, R.id.rlENets, R.id.rlHotWallet, R.id.rlMaster, R.id.rlUnion, R.id.rlVisa})
    protected void OnItemClick(View view) {
        // Each bound row id maps to exactly one card type, so for every click routed here by the
        // binding this switch fills in a type.
        CreditCardInfo.TCardType creditCardType = null;
        switch (view.getId()) {
            case R.id.rlAXS:
                creditCardType = CreditCardInfo.TCardType.EAXS1;
                break;
            case R.id.rlENets:
                creditCardType = CreditCardInfo.TCardType.EENets1;
                break;
            case R.id.rlHotWallet:
                creditCardType = CreditCardInfo.TCardType.EHotWallet;
                break;
            case R.id.rlMaster:
                creditCardType = CreditCardInfo.TCardType.EMastCard1;
                break;
            case R.id.rlUnion:
                creditCardType = CreditCardInfo.TCardType.EUnionPay1;
                break;
            case R.id.rlVisa:
                creditCardType = CreditCardInfo.TCardType.EVisa1;
                break;
        }
        CreditCardInfo creditCardInfo = new CreditCardInfo(creditCardType);
        // The operation now carries the chosen card; because this activity finishes right after
        // starting the next screen, Back from that screen does not return to this chooser.
        topUpOperation.setCreditCard(creditCardInfo);
        Navigator.openTopUpByCard(WalletTopUpChooseActivity.this, topUpOperation);
        finish();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_payment_top_up);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // Saved state takes priority over the intent, so a recreated activity keeps the operation
        // as it stood when saved, including any card already set on it.
        if (savedInstanceState != null && savedInstanceState.containsKey("INTENT_EXTRA_OPERATION_TOP_UP")) {
            topUpOperation = savedInstanceState.getParcelable("INTENT_EXTRA_OPERATION_TOP_UP");
        } else {
            topUpOperation = getIntent().getParcelableExtra("INTENT_EXTRA_OPERATION_TOP_UP");
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_topup_choose);
        ButterKnife.bind(this);
        // Visibility is worked out from the current user's currency code each time this runs:
        // Singapore dollars shows eNets and AXS, Malaysian ringgit shows HotWallet, and the Visa,
        // Master and Union rows are never hidden here.
        String userWalletCurrencyCode = GTAccountManager.getInstance().getCurrentUser().getCurrency();
        if (GTCurrencyTypeManager.getInstance().isSingaporeDollar(userWalletCurrencyCode)) {
            rlENets.setVisibility(View.VISIBLE);
            rlAXS.setVisibility(View.VISIBLE);
        } else {
            rlENets.setVisibility(View.GONE);
            rlAXS.setVisibility(View.GONE);
        }

        if (GTCurrencyTypeManager.getInstance().isMalaysianRinggit(userWalletCurrencyCode)) {
            rlHotWallet.setVisibility(View.VISIBLE);
        } else {
            rlHotWallet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1004 with a non-null result intent carrying the scan extra is handled;
        // anything else leaves this screen open. The scanned details are merged into the card
        // already on the operation, so a card must have been set before this result arrives.
        if (requestCode == 1004 && data != null) {
            if (data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                topUpOperation.getCreditCard().applyScannedCard(scanResult);
                Navigator.openTopUpByCard(WalletTopUpChooseActivity.this, topUpOperation);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key that setupContent reads back on recreation.
        outState.putParcelable("INTENT_EXTRA_OPERATION_TOP_UP", topUpOperation);
        super.onSaveInstanceState(outState);
    }
}
