/*
 * Binds WalletPasswordCheckDialog's grid password view and root layout from the given view by id,
 * throwing if either is missing or has the wrong type. unbind clears both fields and may run only
 * once. No click handlers are wired, since the dialog listens for password changes itself.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class WalletPasswordCheckDialog_ViewBinding implements Unbinder {
  private WalletPasswordCheckDialog target;

  @UiThread
  public WalletPasswordCheckDialog_ViewBinding(WalletPasswordCheckDialog target, View source) {
    this.target = target;

    target.gridPasswordView = Utils.findRequiredViewAsType(source, R.id.grid_password_view, "field 'gridPasswordView'", GridPasswordView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPasswordCheckDialog target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridPasswordView = null;
    target.rootLayout = null;
  }
}
