/*
 * Connects the common item holder of WalletOperationAdapter to its icon, name and root views, and
 * routes taps on the root layout to the holder's no-argument onClick. The root view is also kept
 * in its own field so unbind can detach the listener after the holder's fields are nulled. unbind
 * may run only once; a second call throws.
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

public class WalletOperationAdapter$ViewHolderCommonItem_ViewBinding implements Unbinder {
  private WalletOperationAdapter.ViewHolderCommonItem target;

  private View rooterLayoutView;

  @UiThread
  public WalletOperationAdapter$ViewHolderCommonItem_ViewBinding(final WalletOperationAdapter.ViewHolderCommonItem target,
      View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Fetched as a raw View first because the same view serves both the field and the click
    // binding; the message names both, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.rooter_layout, "field 'rooterLayout' and method 'onClick'");
    target.rooterLayout = Utils.castView(view, R.id.rooter_layout, "field 'rooterLayout'", LinearLayout.class);
    rooterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is discarded because the holder's onClick takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletOperationAdapter.ViewHolderCommonItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.rooterLayout = null;

    // Detaching the listener releases the anonymous class's hold on the holder once it is unbound.
    rooterLayoutView.setOnClickListener(null);
    rooterLayoutView = null;
  }
}
