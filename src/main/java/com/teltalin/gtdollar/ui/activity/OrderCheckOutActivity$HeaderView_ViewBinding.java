/*
 * Fills the fields of an OrderCheckOutActivity.HeaderView from its inflated header layout and
 * empties them again on unbind. The constructor resolves the customer, merchant, date, quantity,
 * bill, contact, child, cot, remarks, unit-price and collection-method views by id and checks each
 * one against its field type. No listeners are attached here: the seek bar and spinner listeners
 * are set later by the activity's setupHeader and setupCollectMethod. HeaderView's constructor
 * gets this object from ButterKnife.bind and keeps it as its unbinder.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class OrderCheckOutActivity$HeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the views are bound; unbind reads it both to reach the fields and as
   * its already-cleared check.
   */
  private OrderCheckOutActivity.HeaderView target;

  @UiThread
  public OrderCheckOutActivity$HeaderView_ViewBinding(OrderCheckOutActivity.HeaderView target,
      View source) {
    this.target = target;

    // Any missing id or wrong view type throws IllegalStateException with the quoted field
    // description. The header layout must therefore define all 24 of these views, and after the
    // constructor returns every field is non-null.
    target.etCustomerFirstName = Utils.findRequiredViewAsType(source, R.id.et_customer_first_name, "field 'etCustomerFirstName'", EditText.class);
    target.etCustomerLastName = Utils.findRequiredViewAsType(source, R.id.et_customer_last_name, "field 'etCustomerLastName'", EditText.class);
    target.etMerchantName = Utils.findRequiredViewAsType(source, R.id.et_merchant_name, "field 'etMerchantName'", EditText.class);
    target.etStartDate = Utils.findRequiredViewAsType(source, R.id.et_start_date, "field 'etStartDate'", EditText.class);
    target.layoutStartDate = Utils.findRequiredViewAsType(source, R.id.layout_start_date, "field 'layoutStartDate'", TextInputLayout.class);
    target.etEndDate = Utils.findRequiredViewAsType(source, R.id.et_end_date, "field 'etEndDate'", EditText.class);
    target.layoutEndDate = Utils.findRequiredViewAsType(source, R.id.layout_end_date, "field 'layoutEndDate'", TextInputLayout.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.sbQuantity = Utils.findRequiredViewAsType(source, R.id.sb_quantity, "field 'sbQuantity'", SeekBar.class);
    target.llHeadCount = Utils.findRequiredViewAsType(source, R.id.ll_head_count, "field 'llHeadCount'", LinearLayout.class);
    target.edBillNumber = Utils.findRequiredViewAsType(source, R.id.ed_bill_number, "field 'edBillNumber'", EditText.class);
    target.layoutBillNumber = Utils.findRequiredViewAsType(source, R.id.layout_bill_number, "field 'layoutBillNumber'", TextInputLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", TextInputLayout.class);
    target.edChildAge = Utils.findRequiredViewAsType(source, R.id.ed_child_age, "field 'edChildAge'", EditText.class);
    target.layoutChildAge = Utils.findRequiredViewAsType(source, R.id.layout_child_age, "field 'layoutChildAge'", TextInputLayout.class);
    target.edChildName = Utils.findRequiredViewAsType(source, R.id.ed_child_name, "field 'edChildName'", EditText.class);
    target.layoutChildName = Utils.findRequiredViewAsType(source, R.id.layout_child_name, "field 'layoutChildName'", TextInputLayout.class);
    target.edCotsNumber = Utils.findRequiredViewAsType(source, R.id.ed_cots_number, "field 'edCotsNumber'", EditText.class);
    target.layoutCotsNumber = Utils.findRequiredViewAsType(source, R.id.layout_cots_number, "field 'layoutCotsNumber'", TextInputLayout.class);
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tvUnitPrice'", TextView.class);
    // Looked up as GTSpinner, so the view with this id in the layout must be that widget or a
    // subclass of it.
    target.spinCollectMethod = Utils.findRequiredViewAsType(source, R.id.spinCollectMethod, "field 'spinCollectMethod'", GTSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCheckOutActivity.HeaderView target = this.target;
    // Unbind works once; a second call lands here. HeaderView.unbind does not clear its unbinder,
    // so the activity's onDestroy nulls its headerView reference so that it is never called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every header field is null. Code that runs late, such as a refreshUi from a
    // pending callback, relies on the activity's null check on headerView, not on these fields.
    target.etCustomerFirstName = null;
    target.etCustomerLastName = null;
    target.etMerchantName = null;
    target.etStartDate = null;
    target.layoutStartDate = null;
    target.etEndDate = null;
    target.layoutEndDate = null;
    target.tvQuantity = null;
    target.sbQuantity = null;
    target.llHeadCount = null;
    target.edBillNumber = null;
    target.layoutBillNumber = null;
    target.etPhone = null;
    target.etAddress = null;
    target.layoutAddress = null;
    target.edChildAge = null;
    target.layoutChildAge = null;
    target.edChildName = null;
    target.layoutChildName = null;
    target.edCotsNumber = null;
    target.layoutCotsNumber = null;
    target.etRemarks = null;
    target.tvUnitPrice = null;
    target.spinCollectMethod = null;
  }
}
