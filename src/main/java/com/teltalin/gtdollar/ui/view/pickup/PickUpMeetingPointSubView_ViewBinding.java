/*
 * Binds the meeting-point subview's address field, postcode field and destination button from an
 * inflated view, and sends taps on that button to the subview's onClick(). The constructor fills
 * the target's fields and installs the listener. unbind() clears both again and may run only once
 * per binding, since a second call throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.view.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class PickUpMeetingPointSubView_ViewBinding implements Unbinder {
    private PickUpMeetingPointSubView target;

    private View destinationView;

    @UiThread
    public PickUpMeetingPointSubView_ViewBinding(final PickUpMeetingPointSubView target, View source) {
        this.target = target;

        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        // One lookup serves both the field and the click handler, so the view is fetched untyped
        // first and cast afterwards.
        View view = Utils.findRequiredView(source, R.id.ib_destination_location, "field 'ibDestinationLocation' and method 'onClick'");
        target.ibDestinationLocation = Utils.castView(view, R.id.ib_destination_location, "field 'ibDestinationLocation'", ImageView.class);
        // Kept so unbind() can still detach the listener after the target's field has been nulled.
        destinationView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap calls onClick() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.etPostcode = Utils.findRequiredViewAsType(source, R.id.et_postcode, "field 'etPostcode'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickUpMeetingPointSubView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAddress = null;
        target.ibDestinationLocation = null;
        target.etPostcode = null;

        destinationView.setOnClickListener(null);
        destinationView = null;
    }
}
