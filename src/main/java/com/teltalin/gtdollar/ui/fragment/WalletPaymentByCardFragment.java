/*
 * Lets the user pick one of six payment methods, fill in card or hot-wallet fields, and hand a
 * CreditCardInfo to the host activity. Each payBy* click handler changes which panels are shown,
 * highlights one icon, and records the choice in selectedCardType, which onValidationSucceeded
 * reads later. The pay button runs the Saripaar validator over the seven annotated fields. On
 * success the built info goes to the activity's OnPaymentPayListener, captured in onAttach; on
 * failure the errors are shown in a dialog. Views are bound in onCreateView and released in
 * onDestroyView. In between, onViewInitialized fills in the country, shows methods by currency and
 * applies the Visa default.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.model.payment.CreditCardInfo;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.uihelper.FourDigiCardFormatWatcher;
import com.teltalin.util.util.LogUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.card.payment.CreditCard;

import java.util.List;

public class WalletPaymentByCardFragment
        extends BaseFragment
        implements Validator.ValidationListener {

    /**
     * Callback the host activity implements to receive the finished payment info; onAttach
     * captures it by casting the activity.
     */
    public interface OnPaymentPayListener {
        void onCardInfoReady(CreditCardInfo cardInfo);
    }

    private final static String logTag = LogUtil.getTag(WalletPaymentByCardFragment.class);

    @Order(1)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_credit_card_number)
    EditText etCreditCardNumber;
    @Order(2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_expiry_date)
    EditText etExpiryDate;
    @Order(3)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_csv)
    EditText etCsv;
    @Order(4)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_holder)
    EditText etHolder;
    @Order(5)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_country)
    EditText etCountry;
    @Order(6)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_hot_wallet_user_name)
    EditText etHotWalletUserName;
    @Order(7)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_hot_wallet_password)
    EditText etHotWalletPassword;

    /**
     * Per-method indicators: the payBy* handler that ran last sets its own icon to the selected
     * drawable and the other five to normal.
     */
    @BindView(R.id.iv_icon_union_pay)
    ImageView ivIconUnionPay;
    @BindView(R.id.iv_icon_visa)
    ImageView ivIconVisa;
    @BindView(R.id.iv_icon_master)
    ImageView ivIconMaster;
    @BindView(R.id.iv_icon_enets)
    ImageView ivIconEnets;
    @BindView(R.id.iv_icon_hot_wallet)
    ImageView ivIconHotWallet;
    @BindView(R.id.iv_icon_axs)
    ImageView ivIconAxs;

    @BindView(R.id.iv_union_pay)
    ImageView ivUnionPay;
    @BindView(R.id.iv_visa)
    ImageView ivVisa;
    @BindView(R.id.iv_master)
    ImageView ivMaster;
    @BindView(R.id.iv_enets)
    ImageView ivEnets;
    @BindView(R.id.iv_axs)
    ImageView ivAxs;

    /**
     * Tappable rows, one per payment method; onViewInitialized sets the visibility of the eNets,
     * AXS and hot-wallet rows from the user's currency.
     */
    @BindView(R.id.ll_union_pay)
    LinearLayout llUnionPay;
    @BindView(R.id.ll_visa)
    LinearLayout llVisa;
    @BindView(R.id.ll_master)
    LinearLayout llMaster;
    @BindView(R.id.ll_enets)
    LinearLayout llEnets;
    @BindView(R.id.ll_axs)
    LinearLayout llAxs;
    @BindView(R.id.llCreditCard)
    LinearLayout llCreditCard;
    @BindView(R.id.ll_hot_wallet)
    LinearLayout llHotWallet;
    @BindView(R.id.ll_hot_wallet_info)
    LinearLayout llHotWalletInfo;
    @BindView(R.id.ll_credit_card_info)
    LinearLayout llCreditCardInfo;
    @BindView(R.id.btnScan)
    GTButton btnScan;
    @BindView(R.id.btnPayment)
    GTButton btnPayment;


    /**
     * Request code passed to the card scanner and matched again in onActivityResult.
     */
    private final int scanRequestCode = 100;
    /**
     * Starting method; onViewInitialized calls payByVisa so the panels and icons match this value.
     */
    private CreditCardInfo.TCardType selectedCardType = CreditCardInfo.TCardType.EVisa1;
    /**
     * Set by setupCountryField, then replaced by each pick made in the country dialog.
     */
    private DBCountry selectedCountry;
    /**
     * Null when the host activity does not implement OnPaymentPayListener, in which case results
     * are dropped.
     */
    private OnPaymentPayListener paymentListener;
    private Validator validator;


    /**
     * Kept so onDestroyView can release the bound views; null before binding and after release.
     */
    private Unbinder unbinder = null;

    public WalletPaymentByCardFragment() {
    }


    /**
     * Prefills the country field from the current user's country code, then makes the field open
     * the country picker on click or on focus.
     */
    private void setupCountryField() {

        String userCountryCode = GTAccountManager.getInstance().getCurrentUser().getCountry();

        List<DBCountry> countries = GTCountryManager.getInstance().getCountries();
        // The loop has no break, so if more than one entry has the user's code, the last match is
        // the one displayed and selected.
        for (int i = 0; i < countries.size(); i++) {

            if (countries.get(i).getCode().equals(userCountryCode)) {
                etCountry.setText(countries.get(i).getLocalizedName());
                selectedCountry = countries.get(i);
            }
        }
        // Falls back to the first listed country when no code matched; the field's text is left
        // unchanged in that case.
        if (selectedCountry == null) {
            selectedCountry = countries.get(0);
        }

        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });

        // Gaining focus without a tap, for example by moving into the field from the keyboard,
        // also opens the picker.
        etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etCountry.hasFocus()) {
                    showCountryDialog();
                }
            }
        });

    }

    /**
     * Casts the fragment's context to BaseActivity, so it needs that kind of host; the chosen
     * country updates both the visible text and selectedCountry.
     */
    private void showCountryDialog() {

        final BaseActivity baseActivity = (BaseActivity) getContext();
        CountrySelectDialog.show(baseActivity, new CountrySelectDialog.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(DBCountry country) {
                etCountry.setText(country.getLocalizedName());
                selectedCountry = country;
            }
        });
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 100 that carry the scanner's result extra are used; other
        // results pass through untouched.
        if (requestCode == scanRequestCode && data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = (CreditCard) data.getParcelableExtra("io.card.payment.scanResult");
            if (scanResult == null) {
                return;
            }

            // The scanner's spaces become dashes, so 4111 1111 1111 1111 is shown as
            // 4111-1111-1111-1111; only the number field is filled.
            etCreditCardNumber.setText(scanResult.getFormattedCardNumber().replace(" ", "-"));
        }


    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // A host that does not implement the interface is only logged, and paymentListener stays
        // null.
        try {
            this.paymentListener = (OnPaymentPayListener) activity;
        } catch (ClassCastException e) {
            LogUtil.warn(logTag, activity.toString() + " not implement OnPaymentPayListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wallet_payment_by_card, container, false);
        // ButterKnife.bind fills every @BindView field and wires the @OnClick handlers; the fields
        // must be bound before anything below reads them.
        unbinder = ButterKnife.bind(this, view);
        // The validator reads this fragment's annotated fields when validate runs and reports
        // through onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // unbind nulls the view fields and detaches the click listeners. Clearing unbinder stops a
        // repeat call from reaching unbind again, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    @OnClick({R.id.btnScan})
    protected void onScanPress() {
        // The scan result comes back through onActivityResult under scanRequestCode.
        Navigator.startCardScanForResult(this, this.scanRequestCode);

    }


    @OnClick(R.id.btnPayment)
    protected void onPayment() {
        // Builds nothing here; the result arrives later through one of the two listener methods
        // below.
        validator.validate();
    }

    /**
     * Called when validation fails
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, getContext());
    }

    /**
     * Called when validation succeeds
     */
    @Override
    public void onValidationSucceeded() {
        CreditCardInfo paymentInfo;
        String hotWalletUserName;
        String hotWalletPassword;

        // Only hot wallet carries credentials, read from its two fields. Visa, MasterCard and,
        // through default, UnionPay, eNets and AXS all build the info from the type alone.
        switch (selectedCardType) {
            case EMastCard1:
            case EVisa1:
                paymentInfo = new CreditCardInfo(selectedCardType);
                break;
            case EHotWallet:
                hotWalletUserName = etHotWalletUserName.getText().toString();
                hotWalletPassword = etHotWalletPassword.getText().toString();
                paymentInfo = new CreditCardInfo(selectedCardType, hotWalletUserName, hotWalletPassword);
                break;
            default:
                paymentInfo = new CreditCardInfo(selectedCardType);
                break;
        }

        // With no listener, the built info is discarded without notice.
        if (this.paymentListener != null) {
            this.paymentListener.onCardInfoReady(paymentInfo);
        }
    }


    /**
     * Every payBy* handler follows the same steps: hide the card-details panel, hide the
     * hot-wallet panel unless it is the hot-wallet handler, show pay and hide scan, highlight its
     * own icon, then record its type for onValidationSucceeded.
     */
    @OnClick(R.id.ll_union_pay)
    protected void payByUnionPay(View view) {
        llCreditCardInfo.setVisibility(View.GONE);
        llHotWalletInfo.setVisibility(View.GONE);
        btnPayment.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.GONE);

        ivIconVisa.setImageResource(R.drawable.payment_icon_normal);
        ivIconMaster.setImageResource(R.drawable.payment_icon_normal);
        ivIconUnionPay.setImageResource(R.drawable.payment_icon_selected);
        ivIconHotWallet.setImageResource(R.drawable.payment_icon_normal);
        ivIconEnets.setImageResource(R.drawable.payment_icon_normal);
        ivIconAxs.setImageResource(R.drawable.payment_icon_normal);

        selectedCardType = CreditCardInfo.TCardType.EUnionPay1;
    }

    @OnClick(R.id.ll_visa)
    protected void payByVisa() {
        llCreditCardInfo.setVisibility(View.GONE);
        llHotWalletInfo.setVisibility(View.GONE);
        btnPayment.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.GONE);

        ivIconVisa.setImageResource(R.drawable.payment_icon_selected);
        ivIconMaster.setImageResource(R.drawable.payment_icon_normal);
        ivIconUnionPay.setImageResource(R.drawable.payment_icon_normal);
        ivIconEnets.setImageResource(R.drawable.payment_icon_normal);
        ivIconHotWallet.setImageResource(R.drawable.payment_icon_normal);
        ivIconAxs.setImageResource(R.drawable.payment_icon_normal);

        selectedCardType = CreditCardInfo.TCardType.EVisa1;
    }

    @OnClick(R.id.ll_master)
    protected void payByMaster() {
        llCreditCardInfo.setVisibility(View.GONE);
        llHotWalletInfo.setVisibility(View.GONE);
        btnPayment.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.GONE);

        ivIconVisa.setImageResource(R.drawable.payment_icon_normal);
        ivIconMaster.setImageResource(R.drawable.payment_icon_selected);
        ivIconUnionPay.setImageResource(R.drawable.payment_icon_normal);
        ivIconHotWallet.setImageResource(R.drawable.payment_icon_normal);
        ivIconEnets.setImageResource(R.drawable.payment_icon_normal);
        ivIconAxs.setImageResource(R.drawable.payment_icon_normal);

        selectedCardType = CreditCardInfo.TCardType.EMastCard1;
    }

    @OnClick(R.id.ll_enets)
    protected void payByENets(View view) {
        llCreditCardInfo.setVisibility(View.GONE);
        llHotWalletInfo.setVisibility(View.GONE);
        btnPayment.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.GONE);

        ivIconVisa.setImageResource(R.drawable.payment_icon_normal);
        ivIconMaster.setImageResource(R.drawable.payment_icon_normal);
        ivIconUnionPay.setImageResource(R.drawable.payment_icon_normal);
        ivIconHotWallet.setImageResource(R.drawable.payment_icon_normal);
        ivIconEnets.setImageResource(R.drawable.payment_icon_selected);
        ivIconAxs.setImageResource(R.drawable.payment_icon_normal);

        selectedCardType = CreditCardInfo.TCardType.EENets1;
    }

    @OnClick(R.id.ll_axs)
    protected void payByAXS(View view) {
        llCreditCardInfo.setVisibility(View.GONE);
        llHotWalletInfo.setVisibility(View.GONE);
        btnPayment.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.GONE);

        ivIconVisa.setImageResource(R.drawable.payment_icon_normal);
        ivIconMaster.setImageResource(R.drawable.payment_icon_normal);
        ivIconUnionPay.setImageResource(R.drawable.payment_icon_normal);
        ivIconHotWallet.setImageResource(R.drawable.payment_icon_normal);
        ivIconEnets.setImageResource(R.drawable.payment_icon_normal);
        ivIconAxs.setImageResource(R.drawable.payment_icon_selected);

        selectedCardType = CreditCardInfo.TCardType.EAXS1;
    }

    /**
     * The only handler that shows the hot-wallet credential panel, whose two fields feed the
     * EHotWallet branch of onValidationSucceeded.
     */
    @OnClick(R.id.ll_hot_wallet)
    protected void payByHotWallet(View view) {
        llCreditCardInfo.setVisibility(View.GONE);
        llHotWalletInfo.setVisibility(View.VISIBLE);
        btnPayment.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.GONE);

        ivIconVisa.setImageResource(R.drawable.payment_icon_normal);
        ivIconMaster.setImageResource(R.drawable.payment_icon_normal);
        ivIconUnionPay.setImageResource(R.drawable.payment_icon_normal);
        ivIconHotWallet.setImageResource(R.drawable.payment_icon_selected);
        ivIconEnets.setImageResource(R.drawable.payment_icon_normal);
        ivIconAxs.setImageResource(R.drawable.payment_icon_normal);

        selectedCardType = CreditCardInfo.TCardType.EHotWallet;
    }


    /**
     * Uses the bound views throughout, so it has to run after onCreateView has bound them.
     */
    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        setupCountryField();
        etCreditCardNumber.addTextChangedListener(new FourDigiCardFormatWatcher());

        // A user paying in Malaysian ringgit sees hot wallet but not eNets or AXS; any other
        // currency sees eNets and AXS but not hot wallet.
        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrency();
        boolean isMalaysianRinggit = GTCurrencyTypeManager.getInstance().isMalaysianRinggit(currency);
        if (isMalaysianRinggit) {
            llHotWallet.setVisibility(View.VISIBLE);
            llEnets.setVisibility(View.GONE);
            llAxs.setVisibility(View.GONE);
        } else {
            llHotWallet.setVisibility(View.GONE);
            llEnets.setVisibility(View.VISIBLE);
            llAxs.setVisibility(View.VISIBLE);
        }

        // Rejects any input containing whitespace
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If the inserted text contains any space character, returning an empty string
                // drops that whole chunk. Pasting "ab cd" inserts nothing, while returning null
                // keeps the input as typed.
                for (int i = start; i < end; i++) {
                    if (Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // setFilters replaces any filters already set on the field, including ones set in the
        // layout.
        etHotWalletPassword.setFilters(new InputFilter[]{filter});
        // Applies the Visa default to panels and icons so they match the starting
        // selectedCardType.
        payByVisa();

    }
}
