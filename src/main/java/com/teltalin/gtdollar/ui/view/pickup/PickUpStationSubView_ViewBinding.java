/*
 * Looks up five child views of a pick-up station sub view by resource id and stores them in the
 * target's fields: the train name, the station spinner, the departure date and time inputs and the
 * departure row. unbind later sets those fields back to null. The constructor must run before the
 * fields are read. unbind works once, and a second call throws IllegalStateException because the
 * stored target is already null.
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

public class PickUpStationSubView_ViewBinding implements Unbinder {
    private PickUpStationSubView target;

    @UiThread
    public PickUpStationSubView_ViewBinding(PickUpStationSubView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type. The message names the field, so a layout mismatch fails here rather than as a
        // later NullPointerException.
        target.etTrainName = Utils.findRequiredViewAsType(source, R.id.et_train_name, "field 'etTrainName'", EditText.class);
        target.spinStation = Utils.findRequiredViewAsType(source, R.id.spin_station, "field 'spinStation'", GTSpinner.class);
        target.etDepartureDate = Utils.findRequiredViewAsType(source, R.id.et_departure_date, "field 'etDepartureDate'", EditText.class);
        target.etDepartureTime = Utils.findRequiredViewAsType(source, R.id.et_departure_time, "field 'etDepartureTime'", EditText.class);
        target.llDeparture = Utils.findRequiredViewAsType(source, R.id.ll_departure, "field 'llDeparture'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickUpStationSubView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, which makes this binding single-use. It also
        // keeps the target from staying reachable through the binding object.
        this.target = null;

        target.etTrainName = null;
        target.spinStation = null;
        target.etDepartureDate = null;
        target.etDepartureTime = null;
        target.llDeparture = null;
    }
}
