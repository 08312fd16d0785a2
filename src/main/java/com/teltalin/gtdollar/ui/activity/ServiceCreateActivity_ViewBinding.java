/*
 * Connects ServiceCreateActivity to its layout by assigning the views of the service form to the
 * activity's fields by id. Three views also send clicks to activity methods: the service image
 * opens onClickServiceImage, the self-collection address row opens onClickSelectAddress, and the
 * add button calls createService. Those three views are kept in this object so unbind can remove
 * their listeners. After unbind, every bound field on the activity is null, so the activity must
 * not touch them after that point.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class ServiceCreateActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private ServiceCreateActivity target;

  /**
   * Holds only views that received click listeners, since those listeners would keep the activity
   * reachable after unbind.
   */
  private View viewServiceImage;

  private View viewSelfCollectionAddress;

  private View viewAddService;

  @UiThread
  public ServiceCreateActivity_ViewBinding(final ServiceCreateActivity target, View source) {
    this.target = target;

    View view;
    // The image view is both a field and a click source, so it is looked up once with
    // findRequiredView and then cast to SimpleDraweeView for the field.
    view = Utils.findRequiredView(source, R.id.iv_service_image, "field 'ivServiceImage' and method 'onClickServiceImage'");
    target.ivServiceImage = Utils.castView(view, R.id.iv_service_image, "field 'ivServiceImage'", SimpleDraweeView.class);
    viewServiceImage = view;
    // The debouncing listener drops rapid repeat taps before they reach onClickServiceImage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickServiceImage(v);
      }
    });
    // Each required lookup fails with an exception if the id is missing from the layout or the
    // view has the wrong type, so the layout and these types must be kept in step.
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.spinServiceType = Utils.findRequiredViewAsType(source, R.id.spinServiceType, "field 'spinServiceType'", GTSpinner.class);
    target.spinShoppingType = Utils.findRequiredViewAsType(source, R.id.spinShoppingType, "field 'spinShoppingType'", GTSpinner.class);
    target.spinShoppingSubtype = Utils.findRequiredViewAsType(source, R.id.spinShoppingSubtype, "field 'spinShoppingSubtype'", GTSpinner.class);
    target.etServiceName = Utils.findRequiredViewAsType(source, R.id.et_service_name, "field 'etServiceName'", EditText.class);
    target.etExternalLink = Utils.findRequiredViewAsType(source, R.id.et_external_link, "field 'etExternalLink'", EditText.class);
    target.llExternalLink = Utils.findRequiredViewAsType(source, R.id.ll_external_link, "field 'llExternalLink'", TextInputLayout.class);
    target.spinHotelStar = Utils.findRequiredViewAsType(source, R.id.spinHotelStar, "field 'spinHotelStar'", GTSpinner.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etProductDiscount = Utils.findRequiredViewAsType(source, R.id.et_product_discount, "field 'etProductDiscount'", EditText.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.cbSelfCollect = Utils.findRequiredViewAsType(source, R.id.cb_self_collect, "field 'cbSelfCollect'", CheckBox.class);
    // The address row is both a field and a click target, so, like the image, it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.rl_self_collection_address, "field 'rlSelfCollectionAddress' and method 'onClickSelectAddress'");
    target.rlSelfCollectionAddress = Utils.castView(view, R.id.rl_self_collection_address, "field 'rlSelfCollectionAddress'", RelativeLayout.class);
    viewSelfCollectionAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectAddress(v);
      }
    });
    target.cbDelivery = Utils.findRequiredViewAsType(source, R.id.cb_delivery, "field 'cbDelivery'", CheckBox.class);
    target.spinDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.spin_delivery_method, "field 'spinDeliveryMethod'", GTSpinner.class);
    target.etDeliveryFee = Utils.findRequiredViewAsType(source, R.id.et_delivery_fee, "field 'etDeliveryFee'", EditText.class);
    target.llDeliveryContent = Utils.findRequiredViewAsType(source, R.id.ll_delivery_content, "field 'llDeliveryContent'", LinearLayout.class);
    target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
    target.llCollectionMethod = Utils.findRequiredViewAsType(source, R.id.ll_collection_method, "field 'llCollectionMethod'", LinearLayout.class);
    target.etShoppingFee = Utils.findRequiredViewAsType(source, R.id.et_shopping_fee, "field 'etShoppingFee'", EditText.class);
    target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
    target.etEffectiveDate = Utils.findRequiredViewAsType(source, R.id.et_effective_date, "field 'etEffectiveDate'", EditText.class);
    target.etExpiryDate = Utils.findRequiredViewAsType(source, R.id.et_expiry_date, "field 'etExpiryDate'", EditText.class);
    target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
    // The add button has no activity field; viewAddService is its only reference and exists so
    // that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_add_service, "method 'createService'");
    viewAddService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createService(v);
      }
    });
  }

  /**
   * Detaching twice is an error: the first call clears target, and a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ServiceCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view field set in the constructor is reset here, so that the activity holds no views
    // after unbind.
    target.ivServiceImage = null;
    target.ivPlay = null;
    target.spinServiceType = null;
    target.spinShoppingType = null;
    target.spinShoppingSubtype = null;
    target.etServiceName = null;
    target.etExternalLink = null;
    target.llExternalLink = null;
    target.spinHotelStar = null;
    target.etPrice = null;
    target.etProductDiscount = null;
    target.seekBar = null;
    target.cbSelfCollect = null;
    target.rlSelfCollectionAddress = null;
    target.cbDelivery = null;
    target.spinDeliveryMethod = null;
    target.etDeliveryFee = null;
    target.llDeliveryContent = null;
    target.llDelivery = null;
    target.llCollectionMethod = null;
    target.etShoppingFee = null;
    target.etQuantity = null;
    target.etEffectiveDate = null;
    target.etExpiryDate = null;
    target.etSummary = null;

    // Removing the listeners drops their references to the activity, and clearing the fields lets
    // the views be collected.
    viewServiceImage.setOnClickListener(null);
    viewServiceImage = null;
    viewSelfCollectionAddress.setOnClickListener(null);
    viewSelfCollectionAddress = null;
    viewAddService.setOnClickListener(null);
    viewAddService = null;
  }
}
