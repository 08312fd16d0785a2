/*
 * Looks up the delivery-id EditText in the dialog's custom view and assigns it to the dialog, then
 * clears it on unbind. The view is required, so a layout without it fails at bind time, and unbind
 * may run only once.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class FillDeliveryIdAlertDialog_ViewBinding implements Unbinder {
  private FillDeliveryIdAlertDialog target;

  @UiThread
  public FillDeliveryIdAlertDialog_ViewBinding(FillDeliveryIdAlertDialog target, View source) {
    this.target = target;

    target.etDeliveryId = Utils.findRequiredViewAsType(source, R.id.et_delivery_id, "field 'etDeliveryId'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillDeliveryIdAlertDialog target = this.target;
    // Guards against a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeliveryId = null;
  }
}
