/*
 * Performs the view lookups for PickUpAirportSubView: the constructor finds each bound view by its
 * id in the given source view, checks its type and stores it in the matching field of the target,
 * and unbind sets those fields back to null. Each lookup is required, so a missing id or a wrong
 * type fails during construction.
 */
package com.teltalin.gtdollar.ui.view.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class PickUpAirportSubView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected and rejected with
     * IllegalStateException.
     */
    private PickUpAirportSubView target;

    @UiThread
    public PickUpAirportSubView_ViewBinding(PickUpAirportSubView target, View source) {
        this.target = target;

        target.spinAirport = Utils.findRequiredViewAsType(source, R.id.spin_airport, "field 'spinAirport'", GTSpinner.class);
        target.etFlightNumber = Utils.findRequiredViewAsType(source, R.id.et_flight_number, "field 'etFlightNumber'", EditText.class);
        target.etDepartureDate = Utils.findRequiredViewAsType(source, R.id.et_departure_date, "field 'etDepartureDate'", EditText.class);
        target.etDepartureTime = Utils.findRequiredViewAsType(source, R.id.et_departure_time, "field 'etDepartureTime'", EditText.class);
        target.llDeparture = Utils.findRequiredViewAsType(source, R.id.ll_departure, "field 'llDeparture'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickUpAirportSubView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinAirport = null;
        target.etFlightNumber = null;
        target.etDepartureDate = null;
        target.etDepartureTime = null;
        target.llDeparture = null;
    }
}
