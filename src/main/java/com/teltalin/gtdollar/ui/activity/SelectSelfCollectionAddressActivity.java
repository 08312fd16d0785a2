/*
 * Lets the user choose which business addresses serve for self collection, and returns the whole
 * list with its selection flags as the activity result. setupContent reads all addresses and the
 * earlier selection from the intent and marks matches. onServicesReady then shows the same list
 * objects. Toggling never leaves zero addresses selected. Leaving through back or home returns
 * RESULT_OK only while at least one address is selected, and otherwise shows an alert and stays.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.ui.adapter.SelectSelfCollectionAddressAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class SelectSelfCollectionAddressActivity extends BaseActivity implements SelectSelfCollectionAddressAdapter.OnSelectSelfCollectionAddressAdapterListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    private SelectSelfCollectionAddressAdapter adapter;
    /**
     * The same objects are shown by the adapter and returned as the result, so selection flags are
     * changed in place.
     */
    private ArrayList<BusinessAddress> addresses;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        addresses = getIntent().getParcelableArrayListExtra("INTENT_EXTRA_ADDRESS_LIST");
        ArrayList<BusinessAddress> selectedAddresses = getIntent().getParcelableArrayListExtra("INTENT_EXTRA_SELECTED_ADDRESS_LIST");

        // If either list is missing from the intent, the screen finishes before any layout is set.
        if (addresses == null || selectedAddresses == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_select_self_collection_address);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_add_service_select_self_collection_address));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // An address becomes selected when the earlier list holds the same address id with its
        // flag set. For example, id 7 selected there marks id 7 here, while a matching id with the
        // flag off changes nothing. Flags that are already set here are never cleared.
        for (BusinessAddress address : addresses) {
            for (BusinessAddress selectedAddress : selectedAddresses) {
                if (Utils.objectsEqual(address.getAddressId(), selectedAddress.getAddressId()) && selectedAddress.isSelected()) {
                    address.setSelected(true);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmSelection();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAddressSelected(BusinessAddress businessAddress) {
        // The tap is toggled first and the total counted afterwards. If only address A was
        // selected and A is tapped, the count drops to 0, so A is selected again and the alert is
        // shown.
        businessAddress.setSelected(!businessAddress.isSelected());
        int selectedCount = 0;
        for (BusinessAddress address : addresses) {
            if (address.isSelected()) {
                selectedCount += 1;
            }
        }
        if (selectedCount <= 0) {
            GenericAlertDialog.showInfo(this, getString(R.string.common_alert_select_self_collection_address));
            businessAddress.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectSelfCollectionAddressAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());

        recyclerViewEmptyView.setText(getString(R.string.common_no_result_found));

        adapter.setItems(addresses);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        confirmSelection();
    }

    /**
     * The result holds the full address list, not only the selected entries, so the caller must
     * read each address's selected flag.
     */
    private void confirmSelection() {

        int selectedCount = 0;
        for (BusinessAddress address : addresses) {
            if (address.isSelected()) {
                selectedCount += 1;
            }
        }
        if (selectedCount <= 0) {
            GenericAlertDialog.showInfo(this, getString(R.string.common_alert_select_self_collection_address));
            return;
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("INTENT_EXTRA_SELECTED_ADDRESS_LIST", addresses);
        setResult(RESULT_OK, intent);
        // Calls the superclass directly, because calling this class's onBackPressed would run
        // confirmSelection again.
        super.onBackPressed();
    }

}
