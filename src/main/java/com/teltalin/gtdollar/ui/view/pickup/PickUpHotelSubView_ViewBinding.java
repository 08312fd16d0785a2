/*
 * Performs the view lookups for PickUpHotelSubView: the constructor finds the spinner by id and
 * assigns it, failing if it is missing or of the wrong type, and unbind clears it.
 */
package com.teltalin.gtdollar.ui.view.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class PickUpHotelSubView_ViewBinding implements Unbinder {
    private PickUpHotelSubView target;

    @UiThread
    public PickUpHotelSubView_ViewBinding(PickUpHotelSubView target, View source) {
        this.target = target;

        target.spinHotel = Utils.findRequiredViewAsType(source, R.id.spin_hotel, "field 'spinHotel'", GTSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickUpHotelSubView target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinHotel = null;
    }
}
