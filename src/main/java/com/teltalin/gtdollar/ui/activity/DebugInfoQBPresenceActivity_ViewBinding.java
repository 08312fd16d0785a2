/*
 * Binds the two spinners, the status field and the update button of a DebugInfoQBPresenceActivity
 * by id, and routes button clicks through a debouncing listener to onClickUpdate. The button view
 * is kept in viewUpdate so unbind can remove that listener. unbind then nulls the target's four
 * fields and throws IllegalStateException if called again.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class DebugInfoQBPresenceActivity_ViewBinding implements Unbinder {
  private DebugInfoQBPresenceActivity target;

  private View viewUpdate;

  @UiThread
  public DebugInfoQBPresenceActivity_ViewBinding(final DebugInfoQBPresenceActivity target,
      View source) {
    this.target = target;

    View view;
    target.spinQbPresenceType = Utils.findRequiredViewAsType(source, R.id.spin_qb_presence_type, "field 'spinQbPresenceType'", GTSpinner.class);
    target.etQbPresenceStatus = Utils.findRequiredViewAsType(source, R.id.et_qb_presence_status, "field 'etQbPresenceStatus'", EditText.class);
    target.spinQbPresenceMode = Utils.findRequiredViewAsType(source, R.id.spin_qb_presence_mode, "field 'spinQbPresenceMode'", GTSpinner.class);
    // Looked up as a plain View first so that the same reference can receive the listener and be
    // cast for the btnUpdate field.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClickUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", GTButton.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpdate(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugInfoQBPresenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinQbPresenceType = null;
    target.etQbPresenceStatus = null;
    target.spinQbPresenceMode = null;
    target.btnUpdate = null;

    // Detaching the listener drops the anonymous instance, which captures the activity.
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
