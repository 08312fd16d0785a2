package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.util.LogUtil;

/**
 * - Adds one business address or edits (or deletes) the one passed in. The address goes back to
 * BusinessAddressListActivity under EXTRA_RESULT_ADDRESS; a delete also sets
 * EXTRA_RESULT_IS_DELETE_ADDRESS. The edited address keeps its objectId, which the list uses to
 * find the entry.
 */
public class BusinessAddressActivity extends TaskBaseActivity {

    private static final String logTag = LogUtil.getTag(BusinessAddressActivity.class);

    private static final int MENU_ID_DELETE = Menu.FIRST;

    /**
     * The mode arrives as its int value under INTENT_EXT_OPERATION_TYPE.
     */
    public enum TAddressOperationType {
        EAdd(0),
        EEdit(1);

        private final int value;

        TAddressOperationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown values give EAdd.
         */
        public static TAddressOperationType fromValue(int value) {
            for (TAddressOperationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return EAdd;
        }
    }

    EditText etAddress;
    EditText etPostalCode;
    GTButton btnAddAddress;

    private TAddressOperationType operationType;
    private BusinessAddress address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_address);
        ButterKnife.bind(this);

        operationType = TAddressOperationType.fromValue(getIntent().getIntExtra("INTENT_EXT_OPERATION_TYPE", TAddressOperationType.EAdd.getValue()));
        address = getIntent().getParcelableExtra("INTENT_EXT_ADDRESS");
        // - Edit mode without an address behaves like add mode.
        if (address == null) {
            operationType = TAddressOperationType.EAdd;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(operationType == TAddressOperationType.EEdit
                    ? R.string.me_business_address_edit_title : R.string.me_business_address_add_title);
        }

        if (operationType == TAddressOperationType.EEdit) {
            etAddress.setText(address.getAddress());
            etPostalCode.setText(address.getPostalCode());
            btnAddAddress.setText(getString(R.string.me_business_address_save));
        } else {
            btnAddAddress.setText(getString(R.string.me_business_address_add));
        }
    }

    /**
     * - Both fields are required. In edit mode the passed address is updated in place, so its
     * objectId goes back unchanged.
     */
    public void addAddress() {
        String addressText = etAddress.getText().toString().trim();
        String postalCode = etPostalCode.getText().toString().trim();
        if (TextUtils.isEmpty(addressText)) {
            etAddress.setError(getString(R.string.common_zvalidations_empty));
            etAddress.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(postalCode)) {
            etPostalCode.setError(getString(R.string.common_zvalidations_empty));
            etPostalCode.requestFocus();
            return;
        }

        BusinessAddress result;
        if (operationType == TAddressOperationType.EEdit) {
            address.setAddress(addressText);
            address.setPostalCode(postalCode);
            result = address;
        } else {
            result = new BusinessAddress(addressText, postalCode, false);
        }
        finishWithResult(result, false);
    }

    /**
     * - Opens the location picker; the picked address fills the fields in onLocationSelected.
     */
    public void getAddress() {
        showAlert(getString(R.string.common_title_select_location));
    }

    @Override
    protected void onLocationSelected(GTLocation location, GTAddress gtAddress) {
        super.onLocationSelected(location, gtAddress);
        // - Without an address the fields keep what the user typed.
        if (gtAddress != null) {
            etAddress.setText(gtAddress.getAddressText());
            etPostalCode.setText(gtAddress.getPostalCode());
        }
    }

    private void finishWithResult(BusinessAddress result, boolean isDelete) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT_ADDRESS", result);
        intent.putExtra("EXTRA_RESULT_IS_DELETE_ADDRESS", isDelete);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // - Only an existing address can be deleted.
        if (operationType == TAddressOperationType.EEdit) {
            menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, R.string.contacts_business_contact_btn_delete);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ID_DELETE) {
            finishWithResult(address, true);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
