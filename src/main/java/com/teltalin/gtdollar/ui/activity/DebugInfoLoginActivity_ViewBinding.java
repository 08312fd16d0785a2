/*
 * Binds the single text view of a DebugInfoLoginActivity by id and clears it in unbind, which
 * throws IllegalStateException on a second call because the target is nulled first.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class DebugInfoLoginActivity_ViewBinding implements Unbinder {
  private DebugInfoLoginActivity target;

  @UiThread
  public DebugInfoLoginActivity_ViewBinding(DebugInfoLoginActivity target, View source) {
    this.target = target;

    // Throws an exception naming tvContent if the layout has no view with this id or that view is
    // not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugInfoLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}
