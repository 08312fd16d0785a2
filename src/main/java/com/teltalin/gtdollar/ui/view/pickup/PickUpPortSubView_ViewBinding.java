/*
 * Looks up the port subview's port, ship, shipping-company, departure date and time fields and the
 * departure container in an inflated view, and assigns them to the subview's package-private
 * fields. PickUpPortSubView reaches this class through ButterKnife.bind(this). unbind() nulls the
 * fields again and throws IllegalStateException on a second call, which is why the subview's
 * reset() drops its Unbinder after using it.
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

public class PickUpPortSubView_ViewBinding implements Unbinder {
    private PickUpPortSubView target;

    @UiThread
    public PickUpPortSubView_ViewBinding(PickUpPortSubView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the inflated layout, so a layout lacking
        // any of these six views fails at bind time rather than on first use.
        target.etPortName = Utils.findRequiredViewAsType(source, R.id.et_port_name, "field 'etPortName'", EditText.class);
        target.etShipName = Utils.findRequiredViewAsType(source, R.id.et_ship_name, "field 'etShipName'", EditText.class);
        target.etShippingCompany = Utils.findRequiredViewAsType(source, R.id.et_shipping_company, "field 'etShippingCompany'", EditText.class);
        target.etDepartureDate = Utils.findRequiredViewAsType(source, R.id.et_departure_date, "field 'etDepartureDate'", EditText.class);
        target.etDepartureTime = Utils.findRequiredViewAsType(source, R.id.et_departure_time, "field 'etDepartureTime'", EditText.class);
        target.llDeparture = Utils.findRequiredViewAsType(source, R.id.ll_departure, "field 'llDeparture'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickUpPortSubView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes the guard above trip on any later call.
        this.target = null;

        target.etPortName = null;
        target.etShipName = null;
        target.etShippingCompany = null;
        target.etDepartureDate = null;
        target.etDepartureTime = null;
        target.llDeparture = null;
    }
}
