/*
 * Binds the business creation form to its activity. The constructor finds twenty views and stores
 * each in an activity field. It attaches click handlers to seven of them, which call
 * onClickAvatar, onClickCover, getAddress, onClicEditAddress, showPaymentTypeInfo,
 * showDirectlyPayInfo and createBusiness. unbind may run only once; it nulls every field and
 * detaches the seven listeners through the view references kept here.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;

public class BusinessCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a repeated unbind throw.
   */
  private BusinessCreateActivity target;

  /**
   * Each of these seven View fields keeps a clicked view so unbind can clear its listener
   * independently of the activity's own fields.
   */
  private View viewBusinessPhoto;

  private View viewCover;

  private View viewLocation;

  private View viewEditAddress;

  private View viewPaymentTypeInfo;

  private View viewDirectlyPayInfo;

  private View viewAddBusiness;

  @UiThread
  public BusinessCreateActivity_ViewBinding(final BusinessCreateActivity target, View source) {
    this.target = target;

    View view;
    // Where a view is both a field and a click target, it is fetched once with findRequiredView,
    // cast for the field, and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.iv_business_photo, "field 'ivBusinessPhoto' and method 'onClickAvatar'");
    target.ivBusinessPhoto = Utils.castView(view, R.id.iv_business_photo, "field 'ivBusinessPhoto'", SimpleDraweeView.class);
    viewBusinessPhoto = view;
    // The handler receives the tapped view v. The debouncing listener ignores a further tap until
    // the current one has been dispatched, so a quick double tap does not run onClickAvatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar(v);
      }
    });
    // Fields without handlers use findRequiredViewAsType, which finds and casts in one step and
    // reports the quoted field name if the id is missing or the type differs.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.spinBusinessType = Utils.findRequiredViewAsType(source, R.id.spinBusinessType, "field 'spinBusinessType'", GTSpinner.class);
    target.activityMainTooltipRelativeLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_tooltipRelativeLayout, "field 'activityMainTooltipRelativeLayout'", ToolTipRelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AutoCompleteTextView.class);
    target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    // vCover is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.v_cover, "field 'vCover' and method 'onClickCover'");
    target.vCover = view;
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCover(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_location, "field 'ibLocation' and method 'getAddress'");
    target.ibLocation = Utils.castView(view, R.id.ib_location, "field 'ibLocation'", ImageButton.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getAddress();
      }
    });
    target.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_PostalCode, "field 'etPostalCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_edit_address, "field 'llEditAddress' and method 'onClicEditAddress'");
    target.llEditAddress = Utils.castView(view, R.id.ll_edit_address, "field 'llEditAddress'", LinearLayout.class);
    viewEditAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicEditAddress(v);
      }
    });
    target.etWebsite = Utils.findRequiredViewAsType(source, R.id.et_website, "field 'etWebsite'", EditText.class);
    target.paymentType = Utils.findRequiredViewAsType(source, R.id.paymentType, "field 'paymentType'", GTSpinner.class);
    // The two info icons are separate views with separate handlers. ibInfo is cast to ImageButton
    // and ibInfoDirectlyPay to ImageView, so the layout's widget types must match these or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.ib_info, "field 'ibInfo' and method 'showPaymentTypeInfo'");
    target.ibInfo = Utils.castView(view, R.id.ib_info, "field 'ibInfo'", ImageButton.class);
    viewPaymentTypeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPaymentTypeInfo();
      }
    });
    target.etDirectlyPay = Utils.findRequiredViewAsType(source, R.id.et_directly_pay, "field 'etDirectlyPay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_info_directly_pay, "field 'ibInfoDirectlyPay' and method 'showDirectlyPayInfo'");
    target.ibInfoDirectlyPay = Utils.castView(view, R.id.ib_info_directly_pay, "field 'ibInfoDirectlyPay'", ImageView.class);
    viewDirectlyPayInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDirectlyPayInfo();
      }
    });
    target.seekBarDirectlyPay = Utils.findRequiredViewAsType(source, R.id.seek_bar_directly_pay, "field 'seekBarDirectlyPay'", SeekBar.class);
    target.etCurrency = Utils.findRequiredViewAsType(source, R.id.et_currency, "field 'etCurrency'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    // The submit button passes the tapped view to createBusiness, as the avatar, cover and edit
    // address handlers do.
    view = Utils.findRequiredView(source, R.id.btn_add_business, "field 'btnAddBusiness' and method 'createBusiness'");
    target.btnAddBusiness = Utils.castView(view, R.id.btn_add_business, "field 'btnAddBusiness'", GTButton.class);
    viewAddBusiness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createBusiness(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds the view tree after unbinding.
    target.ivBusinessPhoto = null;
    target.ivPlay = null;
    target.spinBusinessType = null;
    target.activityMainTooltipRelativeLayout = null;
    target.etName = null;
    target.etContactNumber = null;
    target.etAddress = null;
    target.vCover = null;
    target.ibLocation = null;
    target.etPostalCode = null;
    target.llEditAddress = null;
    target.etWebsite = null;
    target.paymentType = null;
    target.ibInfo = null;
    target.etDirectlyPay = null;
    target.ibInfoDirectlyPay = null;
    target.seekBarDirectlyPay = null;
    target.etCurrency = null;
    target.etDescription = null;
    target.btnAddBusiness = null;

    // Listeners are detached through the kept references because each anonymous listener captures
    // target and would otherwise keep the activity reachable from its view.
    viewBusinessPhoto.setOnClickListener(null);
    viewBusinessPhoto = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewEditAddress.setOnClickListener(null);
    viewEditAddress = null;
    viewPaymentTypeInfo.setOnClickListener(null);
    viewPaymentTypeInfo = null;
    viewDirectlyPayInfo.setOnClickListener(null);
    viewDirectlyPayInfo = null;
    viewAddBusiness.setOnClickListener(null);
    viewAddBusiness = null;
  }
}
