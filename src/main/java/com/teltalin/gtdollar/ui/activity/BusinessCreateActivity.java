package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * - Form that opens the user's business: photo, type, name, contact number, address (with
 * location and further addresses), website, payment type, direct-pay discount, currency and
 * description. The currency is the signed-in user's. On success the new business is announced
 * by BusinessManager and the screen closes.
 */
public class BusinessCreateActivity extends TaskBaseActivity implements Validator.ValidationListener {

    private static final String logTag = LogUtil.getTag(BusinessCreateActivity.class);

    private static final int REQUEST_CODE_ADDRESS_LIST = 16;

    SimpleDraweeView ivBusinessPhoto;
    ImageView ivPlay;
    GTSpinner spinBusinessType;
    ToolTipRelativeLayout activityMainTooltipRelativeLayout;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    AutoCompleteTextView etName;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(2)
    EditText etContactNumber;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(3)
    EditText etAddress;

    View vCover;
    ImageButton ibLocation;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(4)
    EditText etPostalCode;

    LinearLayout llEditAddress;
    EditText etWebsite;
    GTSpinner paymentType;
    ImageButton ibInfo;
    EditText etDirectlyPay;
    ImageView ibInfoDirectlyPay;
    SeekBar seekBarDirectlyPay;
    EditText etCurrency;
    EditText etDescription;
    GTButton btnAddBusiness;

    private Validator validator;
    private String photoPath = null;
    private GTLocation location = null;
    private ArrayList<BusinessAddress> addressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_create);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // - IMMEDIATE mode stops at the first failing rule, in @Order.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.me_add_business_title);
        }

        ivPlay.setVisibility(View.GONE);
        // - The currency is shown, not edited: the business takes the user's currency.
        etCurrency.setText(GTAccountManager.getInstance().getCurrentUser().getCurrency());
        etCurrency.setEnabled(false);

        setupBusinessTypeSpinner();
        setupPaymentTypeSpinner();
        setupDirectlyPayListener();
        etDirectlyPay.setText(seekBarDirectlyPay.getProgress() + "%");
    }

    private void setupBusinessTypeSpinner() {
        List<DBGTCategoryType> categories = GTCategoryTypeManager.getInstance().getNonRedPacketCategories();
        List<String> items = new ArrayList<>();
        for (DBGTCategoryType item : categories) {
            items.add(item.getLocalizedName(this));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinBusinessType.setAdapter(adapter);
    }

    /**
     * - Only payment type 0 lets the user pick a discount; any other type pins it at 100% and
     * locks the discount controls.
     */
    private void setupPaymentTypeSpinner() {
        String[] list = getResources().getStringArray(R.array.payment_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentType.setAdapter(adapter);
        paymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                boolean discountEditable = i == 0;
                if (!discountEditable) {
                    seekBarDirectlyPay.setProgress(100);
                }
                etDirectlyPay.setEnabled(discountEditable);
                seekBarDirectlyPay.setEnabled(discountEditable);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * - The bar holds the discount in percent and the text field mirrors it, e.g. "25%".
     */
    private void setupDirectlyPayListener() {
        etDirectlyPay.setFocusable(false);
        seekBarDirectlyPay.setMax(100);
        seekBarDirectlyPay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                etDirectlyPay.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void onClickAvatar(View view) {
        pickPhoto(GTTaskHelper.TPhotoType.BUSINESS_PROFILE);
    }

    /**
     * - The cover lies over the address field: tapping it picks the address from a location.
     */
    public void onClickCover(View view) {
        getAddress();
    }

    public void getAddress() {
        showAlert(getString(R.string.common_title_select_location));
    }

    public void onClicEditAddress(View view) {
        Navigator.openBusinessAddressList(this, addressList, REQUEST_CODE_ADDRESS_LIST);
    }

    public void showPaymentTypeInfo() {
        GenericAlertDialog.showDialogWithDefaultIcon(
                this,
                getString(R.string.common_alert_title_info),
                getString(R.string.me_add_business_info_message),
                getString(R.string.common_button_ok),
                null,
                null
        );
    }

    public void showDirectlyPayInfo() {
        GenericAlertDialog.showDialogWithDefaultIcon(
                this,
                getString(R.string.common_alert_title_info),
                getString(R.string.me_edit_business_directly_pay_discount_hint),
                getString(R.string.common_button_ok),
                null,
                null
        );
    }

    public void createBusiness(View view) {
        validator.validate();
    }

    @Override
    protected void onPhotoResult(boolean success, String filePath, String thumbPath, Long width, Long height, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(success, filePath, thumbPath, width, height, photoType);
        // - A failed pick keeps the previous photo.
        if (success) {
            photoPath = filePath;
            ivBusinessPhoto.setImageURI(new Uri.Builder()
                    .scheme(UriUtil.LOCAL_FILE_SCHEME)
                    .path(photoPath)
                    .build());
        }
    }

    @Override
    protected void onLocationSelected(GTLocation location, GTAddress address) {
        super.onLocationSelected(location, address);
        // - Without an address the fields keep their text, but the location is still kept.
        if (address != null) {
            etAddress.setText(address.getAddressText());
            etPostalCode.setText(address.getPostalCode());
        }
        this.location = location;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS_LIST && resultCode == RESULT_OK && data != null) {
            ArrayList<BusinessAddress> list = data.getParcelableArrayListExtra("INTENT_EXTRA_ADDRESS_LIST");
            addressList = list != null ? list : new ArrayList<BusinessAddress>();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    /**
     * - Sends the same fields the edit screen sends, e.g. a discount bar at 40 gives
     * directPayDiscount "0.4". The photo, if any, is uploaded after the business exists.
     */
    @Override
    public void onValidationSucceeded() {
        List<DBGTCategoryType> categories = GTCategoryTypeManager.getInstance().getNonRedPacketCategories();
        Map<String, String> params = new HashMap<>();
        if (!categories.isEmpty()) {
            DBGTCategoryType selected = categories.get(Math.max(0, spinBusinessType.getSelectedItemPosition()));
            params.put("type", String.valueOf(selected.getCategoryType().getCode()));
        }
        params.put("name", etName.getText().toString());
        params.put("phone", etContactNumber.getText().toString());
        params.put("address", etAddress.getText().toString());
        params.put("postalCode", etPostalCode.getText().toString());
        params.put("website", etWebsite.getText().toString());
        params.put("currency", etCurrency.getText().toString());
        params.put("paymentType", String.valueOf(Math.max(0, paymentType.getSelectedItemPosition())));
        params.put("directPayDiscount", String.valueOf(seekBarDirectlyPay.getProgress() / 100.0));
        params.put("introduction", etDescription.getText().toString());
        if (!addressList.isEmpty()) {
            for (BusinessAddress address : addressList) {
                address.setSelected(null);
            }
            params.put("addressListStr", GsonUtil.toJson(addressList));
        }
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
        }

        BusinessManager.getInstance()
                .createBusiness(params, false, photoPath, null)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Business>bindToLifecycle())
                .compose(Utils.<Business>singleWithProgress(this))
                .subscribe(new Consumer<Business>() {
                    @Override
                    public void accept(Business business) throws Exception {
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(BusinessCreateActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
