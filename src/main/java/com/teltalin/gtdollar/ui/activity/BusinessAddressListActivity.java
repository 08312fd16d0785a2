/*
 * Shows a business's extra addresses in a list, lets the user add or edit them through child
 * screens, and returns the updated list to the caller. The list arrives as a parcelable extra in
 * setupContent and is rendered in onServicesReady. onActivityResult changes it, using request code
 * 16 for add and 17 for edit or delete. Both the toolbar up arrow and back put the current list
 * into the result with RESULT_OK before finishing.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.AddressListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BusinessAddressListActivity extends BaseActivity implements AddressListAdapter.OnAddressListAdapterListener {

  /**
   * Holds the list that is both displayed and returned; it stays null when the caller passed no
   * list, until an add or edit result creates it.
   */
  private ArrayList<BusinessAddress> addressList;
  private AddressListAdapter adapter;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  
  @BindView(R.id.recycler_view)
  GTRecycleView recyclerView;
  @BindView(R.id.recycler_view_empty_view)
  EmptyView recyclerViewEmptyView;

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    // Read here so onServicesReady can choose between showing the list and opening the add screen.
    addressList = getIntent().getParcelableArrayListExtra("INTENT_EXTRA_ADDRESS_LIST");
    setContentView(R.layout.activity_business_address_list);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_add_business_edit_other_address));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);

      // The up arrow is handled like back: the possibly edited list is returned with RESULT_OK
      // instead of using default navigation.
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent result = new Intent();
          result.putParcelableArrayListExtra("INTENT_EXTRA_ADDRESS_LIST", addressList);
          setResult(Activity.RESULT_OK, result);
          finish();
        }
      });
    }
  }

  @Override
  public void onAddressClick(BusinessAddress address, int position) {
    // Request code 17 marks the result as an edit or delete in onActivityResult; position is not
    // used.
    Navigator.startEditAddressForResult(this, address, 17);
  }

  @OnClick(R.id.btn_add_address)
  public void addAddress() {
    Navigator.startBusinessAddressAddForResult(this, 16);
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();

    this.recyclerView.setEmptyView(this.recyclerViewEmptyView);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // showAddresses relies on the adapter created here.
    adapter = new AddressListAdapter(this, this);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .visibilityProvider(adapter)
        .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable)).build());
    recyclerViewEmptyView.setText(R.string.me_my_business_no_address_yet);

    // An empty or missing list sends the user straight to the add screen. For example, a caller
    // passing zero addresses gets the form, and the saved address comes back through case 16.
    if (addressList != null && addressList.size() > 0) {
      showAddresses(addressList);
    } else {
      Navigator.startBusinessAddressAddForResult(this, 16);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results leave the list untouched and skip the redraw.
    if (resultCode != Activity.RESULT_OK) return;

    switch (requestCode) {
      // add address
      case 16: {
        BusinessAddress address = data.getParcelableExtra("EXTRA_RESULT_ADDRESS");
        if (addressList == null) {
          addressList = new ArrayList<>();
        }
        // The returned address is appended as is, with no duplicate check.
        addressList.add(address);
        break;
      }
      // edit or delete address
      case 17: {

        BusinessAddress address = data.getParcelableExtra("EXTRA_RESULT_ADDRESS");
        boolean isDelete = data.getBooleanExtra("EXTRA_RESULT_IS_DELETE_ADDRESS", false);
        if (addressList == null) {
          addressList = new ArrayList<>();
        }
        // Matching is by objectId, and the matched entry's address and postal code are overwritten
        // from the returned object, so the list keeps its own instance.
        int index = 0;
        for (int i = 0; i < addressList.size(); i++) {
          if (Utils.objectsEqual(address.getObjectId(), addressList.get(i).getObjectId())) {
            addressList.get(i).setAddress(address.getAddress());
            addressList.get(i).setPostalCode(address.getPostalCode());
            index = i;
            break;
          }
        }
        // For a delete, the entry at index is removed; for example, a match found at position 2
        // removes the third address.
        if (isDelete) {
          addressList.remove(index);
        }
        break;
      }
      // Unknown request codes return before showAddresses, so no redraw happens.
      default:
        return;
    }
    showAddresses(addressList);
  }

  private void showAddresses(List<BusinessAddress> addressList) {
    adapter.setItems(addressList);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onBackPressed() {
    // The result is set before super.onBackPressed finishes the activity, so the caller receives
    // the list.
    Intent result = new Intent();
    result.putParcelableArrayListExtra("INTENT_EXTRA_ADDRESS_LIST", addressList);
    setResult(Activity.RESULT_OK, result);
    super.onBackPressed();
  }
}
