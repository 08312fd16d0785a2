/*
 * Binds the pick-up search form onto fields of a PickUpSearchActivity: the toolbar, country and
 * city inputs, a type spinner for each end of the trip, the stubs for each end's location layouts,
 * the date, time and passenger inputs, and the search button, whose taps go to SearchPickUp. The
 * constructor finds each view by id in the given root and fails when one is missing or has another
 * type. unbind nulls every field it set, detaches the button's listener and throws if the bindings
 * were already cleared.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class PickUpSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which the guard there checks.
   */
  private PickUpSearchActivity target;

  /**
   * Kept because btnPickUpSearch is nulled in unbind, yet its listener still has to be detached
   * from the view.
   */
  private View btnPickUpSearchView;

  @UiThread
  public PickUpSearchActivity_ViewBinding(final PickUpSearchActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is bound like any other view, so it can only be used by the activity after
    // binding has run.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    // The pick-up spinner is followed by five stubs for airport, hotel, meeting point, port and
    // station layouts; the drop-off side repeats the same five.
    target.spinPickUpType = Utils.findRequiredViewAsType(source, R.id.spin_pick_up_type, "field 'spinPickUpType'", GTSpinner.class);
    // These fields hold the ViewStub, not the layout it inflates; once inflated the stub leaves
    // the view tree, and inflating the same stub a second time throws an IllegalStateException.
    target.layoutPickUpAirport = Utils.findRequiredViewAsType(source, R.id.layout_pick_up_airport, "field 'layoutPickUpAirport'", ViewStub.class);
    target.layoutPickUpHotel = Utils.findRequiredViewAsType(source, R.id.layout_pick_up_hotel, "field 'layoutPickUpHotel'", ViewStub.class);
    target.layoutPickUpMeetingPoint = Utils.findRequiredViewAsType(source, R.id.layout_pick_up_meeting_point, "field 'layoutPickUpMeetingPoint'", ViewStub.class);
    target.layoutPickUpPort = Utils.findRequiredViewAsType(source, R.id.layout_pick_up_port, "field 'layoutPickUpPort'", ViewStub.class);
    target.layoutPickUpStation = Utils.findRequiredViewAsType(source, R.id.layout_pick_up_station, "field 'layoutPickUpStation'", ViewStub.class);
    // Drop-off spinner and its five stubs mirror the pick-up group above with their own ids.
    target.spinDropOffType = Utils.findRequiredViewAsType(source, R.id.spin_drop_off_type, "field 'spinDropOffType'", GTSpinner.class);
    target.layoutDropOffAirport = Utils.findRequiredViewAsType(source, R.id.layout_drop_off_airport, "field 'layoutDropOffAirport'", ViewStub.class);
    target.layoutDropOffHotel = Utils.findRequiredViewAsType(source, R.id.layout_drop_off_hotel, "field 'layoutDropOffHotel'", ViewStub.class);
    target.layoutDropOffMeetingPoint = Utils.findRequiredViewAsType(source, R.id.layout_drop_off_meeting_point, "field 'layoutDropOffMeetingPoint'", ViewStub.class);
    target.layoutDropOffPort = Utils.findRequiredViewAsType(source, R.id.layout_drop_off_port, "field 'layoutDropOffPort'", ViewStub.class);
    target.layoutDropOffStation = Utils.findRequiredViewAsType(source, R.id.layout_drop_off_station, "field 'layoutDropOffStation'", ViewStub.class);
    // Date, time and passenger count are bound as plain EditText inputs.
    target.etPickUpDate = Utils.findRequiredViewAsType(source, R.id.et_pick_up_date, "field 'etPickUpDate'", EditText.class);
    target.etPickUpTime = Utils.findRequiredViewAsType(source, R.id.et_pick_up_time, "field 'etPickUpTime'", EditText.class);
    target.etPassengerNumber = Utils.findRequiredViewAsType(source, R.id.et_passenger_number, "field 'etPassengerNumber'", EditText.class);
    // Split into lookup and cast so the raw view can be stored and wired to SearchPickUp; the
    // description names both for error messages.
    view = Utils.findRequiredView(source, R.id.btn_pick_up_search, "field 'btnPickUpSearch' and method 'SearchPickUp'");
    target.btnPickUpSearch = Utils.castView(view, R.id.btn_pick_up_search, "field 'btnPickUpSearch'", GTButton.class);
    btnPickUpSearchView = view;
    // Rapid repeated taps are collapsed into one, so a double tap does not start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SearchPickUp(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released so that a second call throws rather than running
    // again.
    this.target = null;

    target.toolbar = null;
    target.etCountry = null;
    target.etCity = null;
    target.spinPickUpType = null;
    target.layoutPickUpAirport = null;
    target.layoutPickUpHotel = null;
    target.layoutPickUpMeetingPoint = null;
    target.layoutPickUpPort = null;
    target.layoutPickUpStation = null;
    target.spinDropOffType = null;
    target.layoutDropOffAirport = null;
    target.layoutDropOffHotel = null;
    target.layoutDropOffMeetingPoint = null;
    target.layoutDropOffPort = null;
    target.layoutDropOffStation = null;
    target.etPickUpDate = null;
    target.etPickUpTime = null;
    target.etPassengerNumber = null;
    target.btnPickUpSearch = null;

    // Removing the listener releases the anonymous class that captures the activity.
    btnPickUpSearchView.setOnClickListener(null);
    btnPickUpSearchView = null;
  }
}
