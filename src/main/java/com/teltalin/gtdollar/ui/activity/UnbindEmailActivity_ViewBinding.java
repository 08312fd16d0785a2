/*
 * Wires UnbindEmailActivity's views: the constructor looks up etEmail and gives the unbind button
 * a debounced click listener that calls the activity's onClick, and unbind clears both. unbind may
 * run only once, because a second call finds target already null and throws IllegalStateException.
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

public class UnbindEmailActivity_ViewBinding implements Unbinder {
  private UnbindEmailActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View viewUnbind;

  @UiThread
  public UnbindEmailActivity_ViewBinding(final UnbindEmailActivity target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnbindEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;

    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
  }
}
