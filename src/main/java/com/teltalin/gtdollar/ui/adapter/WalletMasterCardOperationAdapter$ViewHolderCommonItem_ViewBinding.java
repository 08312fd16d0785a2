/*
 * Wires a ViewHolderCommonItem to its row view with ButterKnife: the constructor looks up the
 * icon, name and root layout and attaches a click listener to the root that calls the holder's
 * onClick, and unbind reverses both. One instance serves one holder and can be unbound only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletMasterCardOperationAdapter$ViewHolderCommonItem_ViewBinding implements Unbinder {
  private WalletMasterCardOperationAdapter.ViewHolderCommonItem target;

  /**
   * Keeps the clicked view so unbind can detach its listener after the holder's own field has been
   * cleared.
   */
  private View rooterLayoutView;

  @UiThread
  public WalletMasterCardOperationAdapter$ViewHolderCommonItem_ViewBinding(
      final WalletMasterCardOperationAdapter.ViewHolderCommonItem target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // A single lookup serves both the rooterLayout field and the click handler, and it throws if
    // the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.rooter_layout, "field 'rooterLayout' and method 'onClick'");
    target.rooterLayout = Utils.castView(view, R.id.rooter_layout, "field 'rooterLayout'", LinearLayout.class);
    rooterLayoutView = view;
    // DebouncingOnClickListener lets rapid repeat clicks through only once, so onClick is not
    // fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletMasterCardOperationAdapter.ViewHolderCommonItem target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.rooterLayout = null;

    // Detaching the listener releases its reference to the holder along with the view.
    rooterLayoutView.setOnClickListener(null);
    rooterLayoutView = null;
  }
}
