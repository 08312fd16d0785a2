/*
 * Connects WalletPasswordSetFragment to its layout: it finds the title text and the grid password
 * view by id, assigns them to the fragment, and clears both fields again in unbind.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class WalletPasswordSetFragment_ViewBinding implements Unbinder {
  private WalletPasswordSetFragment target;

  @UiThread
  public WalletPasswordSetFragment_ViewBinding(WalletPasswordSetFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.gridPasswordView = Utils.findRequiredViewAsType(source, R.id.grid_password_view, "field 'gridPasswordView'", GridPasswordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPasswordSetFragment target = this.target;
    // A second unbind throws; the fragment nulls its Unbinder after the first call so this cannot
    // happen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvTitle = null;
    // After this, clearPassword in the fragment sees a null grid and does nothing.
    target.gridPasswordView = null;
  }
}
