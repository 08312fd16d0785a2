/*
 * Looks up the views of BusinessEditActivity's layout by id, stores them in the activity's fields
 * and sends clicks on seven of them to the activity's handler methods. The constructor fetches
 * each view from source and casts it to its field's type. For each clickable view it also keeps
 * the plain View in a private field, so that unbind can detach the listener later. Clicks go
 * through ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks. The
 * constructor must run before unbind, and unbind may succeed only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.view.GTRecycleView;

/**
 * Each clickable view has its own field here because unbind needs the View itself to remove its
 * listener, after the activity's copy of it has already been set to null.
 */
public class BusinessEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses the null value to tell that the bindings are already
   * cleared.
   */
  private BusinessEditActivity target;

  private View businessPhotoView;

  private View nameCoverView;

  private View locationButtonView;

  private View editAddressView;

  private View infoButtonView;

  private View directlyPayInfoView;

  private View editBusinessView;

  /**
   * If any id is missing from source, or a view has the wrong type, ButterKnife throws, and the
   * fields assigned before that point stay bound.
   */
  @UiThread
  public BusinessEditActivity_ViewBinding(final BusinessEditActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names both the field and the click method, so an error for a missing
    // id points to both. The plain View is fetched first because the listener is attached to it
    // and it is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_business_photo, "field 'ivBusinessPhoto' and method 'onClickAvatar'");
    target.ivBusinessPhoto = Utils.castView(view, R.id.iv_business_photo, "field 'ivBusinessPhoto'", SimpleDraweeView.class);
    businessPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener holds the final target, so the activity stays reachable through
        // this view until unbind removes the listener.
        target.onClickAvatar(p0);
      }
    });
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.spinBusinessType = Utils.findRequiredViewAsType(source, R.id.spinBusinessType, "field 'spinBusinessType'", GTSpinner.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.layoutEtName = Utils.findRequiredViewAsType(source, R.id.layout_et_name, "field 'layoutEtName'", TextInputLayout.class);
    // No castView call is made here, because the value is stored in the activity's field as a
    // plain View.
    view = Utils.findRequiredView(source, R.id.view_et_name_cover, "field 'viewEtNameCover' and method 'onClickName'");
    target.viewEtNameCover = view;
    nameCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickName(p0);
      }
    });
    target.etContactnumber = Utils.findRequiredViewAsType(source, R.id.etContactnumber, "field 'etContactnumber'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_location, "field 'ibLocation' and method 'pickLocation'");
    target.ibLocation = Utils.castView(view, R.id.ib_location, "field 'ibLocation'", ImageView.class);
    locationButtonView = view;
    // pickLocation takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickLocation();
      }
    });
    target.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_PostalCode, "field 'etPostalCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_edit_address, "field 'llEditAddress' and method 'onClickEditAddress'");
    target.llEditAddress = Utils.castView(view, R.id.ll_edit_address, "field 'llEditAddress'", LinearLayout.class);
    editAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditAddress(p0);
      }
    });
    target.etWebsite = Utils.findRequiredViewAsType(source, R.id.etWebsite, "field 'etWebsite'", EditText.class);
    target.paymentType = Utils.findRequiredViewAsType(source, R.id.paymentType, "field 'paymentType'", GTSpinner.class);
    // showPaymentTypeInfo and showDirectlyPayInfo below are both called without the clicked view.
    view = Utils.findRequiredView(source, R.id.ib_info, "field 'ibInfo' and method 'showPaymentTypeInfo'");
    target.ibInfo = Utils.castView(view, R.id.ib_info, "field 'ibInfo'", ImageView.class);
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPaymentTypeInfo();
      }
    });
    target.etDirectlyPay = Utils.findRequiredViewAsType(source, R.id.et_directly_pay, "field 'etDirectlyPay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_info_directly_pay, "field 'ibInfoDirectlyPay' and method 'showDirectlyPayInfo'");
    target.ibInfoDirectlyPay = Utils.castView(view, R.id.ib_info_directly_pay, "field 'ibInfoDirectlyPay'", ImageView.class);
    directlyPayInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDirectlyPayInfo();
      }
    });
    target.seekBarDirectlyPay = Utils.findRequiredViewAsType(source, R.id.seek_bar_directly_pay, "field 'seekBarDirectlyPay'", SeekBar.class);
    target.etCurrency = Utils.findRequiredViewAsType(source, R.id.et_currency, "field 'etCurrency'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", EditText.class);
    target.lblPhoto = Utils.findRequiredViewAsType(source, R.id.lblPhoto, "field 'lblPhoto'", TextView.class);
    target.recyclerViewPictures = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures, "field 'recyclerViewPictures'", GTRecycleView.class);
    target.lblAddVideo = Utils.findRequiredViewAsType(source, R.id.lblAddVideo, "field 'lblAddVideo'", TextView.class);
    target.recyclerViewVideos = Utils.findRequiredViewAsType(source, R.id.recycler_view_videos, "field 'recyclerViewVideos'", GTRecycleView.class);
    // editBusiness receives the clicked view, like onClickAvatar, onClickName and
    // onClickEditAddress do.
    view = Utils.findRequiredView(source, R.id.btn_edit_business, "field 'btnEditBusiness' and method 'editBusiness'");
    target.btnEditBusiness = Utils.castView(view, R.id.btn_edit_business, "field 'btnEditBusiness'", GTButton.class);
    editBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBusiness(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessEditActivity target = this.target;
    // A second call finds target already null and throws, because this.target is cleared before
    // any other work is done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBusinessPhoto = null;
    target.ivPlay = null;
    target.spinBusinessType = null;
    target.etName = null;
    target.layoutEtName = null;
    target.viewEtNameCover = null;
    target.etContactnumber = null;
    target.etAddress = null;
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
    target.lblPhoto = null;
    target.recyclerViewPictures = null;
    target.lblAddVideo = null;
    target.recyclerViewVideos = null;
    target.btnEditBusiness = null;

    // Removing each listener releases the anonymous class that holds the activity. The activity's
    // fields were nulled above, but the views would still reference it without this step.
    businessPhotoView.setOnClickListener(null);
    businessPhotoView = null;
    nameCoverView.setOnClickListener(null);
    nameCoverView = null;
    locationButtonView.setOnClickListener(null);
    locationButtonView = null;
    editAddressView.setOnClickListener(null);
    editAddressView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    directlyPayInfoView.setOnClickListener(null);
    directlyPayInfoView = null;
    editBusinessView.setOnClickListener(null);
    editBusinessView = null;
  }
}
