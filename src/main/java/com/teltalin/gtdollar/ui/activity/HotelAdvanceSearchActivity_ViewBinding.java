/*
 * Connects HotelAdvanceSearchActivity's view fields to the views in its layout and sends
 * search-button clicks to SearchHotel. The constructor looks up each view by id and assigns it to
 * the matching field. It also keeps the button so unbind can detach the listener. unbind reverses
 * all of this once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class HotelAdvanceSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private HotelAdvanceSearchActivity target;

  private View viewHotelSearch;

  @UiThread
  public HotelAdvanceSearchActivity_ViewBinding(final HotelAdvanceSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name if the id is missing or the view
    // has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.rdoAll = Utils.findRequiredViewAsType(source, R.id.rdoAll, "field 'rdoAll'", RadioButton.class);
    target.rdoOne = Utils.findRequiredViewAsType(source, R.id.rdoOne, "field 'rdoOne'", RadioButton.class);
    target.rdoTwo = Utils.findRequiredViewAsType(source, R.id.rdoTwo, "field 'rdoTwo'", RadioButton.class);
    target.rdoThree = Utils.findRequiredViewAsType(source, R.id.rdoThree, "field 'rdoThree'", RadioButton.class);
    target.rdoFour = Utils.findRequiredViewAsType(source, R.id.rdoFour, "field 'rdoFour'", RadioButton.class);
    target.rdoFive = Utils.findRequiredViewAsType(source, R.id.rdoFive, "field 'rdoFive'", RadioButton.class);
    target.etCheckInDate = Utils.findRequiredViewAsType(source, R.id.et_check_in_date, "field 'etCheckInDate'", EditText.class);
    target.etCheckOutDate = Utils.findRequiredViewAsType(source, R.id.et_check_out_date, "field 'etCheckOutDate'", EditText.class);
    target.spinRoomType = Utils.findRequiredViewAsType(source, R.id.spin_room_type, "field 'spinRoomType'", GTSpinner.class);
    target.cbHaveInfant = Utils.findRequiredViewAsType(source, R.id.cb_have_infant, "field 'cbHaveInfant'", CheckBox.class);
    target.etNumberInfant = Utils.findRequiredViewAsType(source, R.id.et_number_infant, "field 'etNumberInfant'", EditText.class);
    target.cbHaveChildren = Utils.findRequiredViewAsType(source, R.id.cb_have_children, "field 'cbHaveChildren'", CheckBox.class);
    target.etChildAge = Utils.findRequiredViewAsType(source, R.id.et_child_age, "field 'etChildAge'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_hotel_search, "method 'SearchHotel'");
    viewHotelSearch = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap starts only one validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SearchHotel(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if already unbound. Otherwise it clears the target, nulls every view field and
    // removes the click listener, so neither the activity nor the views stay referenced.
    HotelAdvanceSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etCountry = null;
    target.etCity = null;
    target.rdoAll = null;
    target.rdoOne = null;
    target.rdoTwo = null;
    target.rdoThree = null;
    target.rdoFour = null;
    target.rdoFive = null;
    target.etCheckInDate = null;
    target.etCheckOutDate = null;
    target.spinRoomType = null;
    target.cbHaveInfant = null;
    target.etNumberInfant = null;
    target.cbHaveChildren = null;
    target.etChildAge = null;

    viewHotelSearch.setOnClickListener(null);
    viewHotelSearch = null;
  }
}
