/*
 * Binds UnionCardShowDialog's root layout and card view from the inflated layout by id and
 * connects root clicks, through a debounced listener, to the dialog's onClick. unbind clears both
 * fields and detaches the listener, and it may run only once.
 */
package com.teltalin.gtdollar.ui.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.UnionCardView;

public class UnionCardShowDialog_ViewBinding implements Unbinder {
  private UnionCardShowDialog target;

  /**
   * Held so unbind can remove the click listener after the target's fields are cleared.
   */
  private View rootClickView;

  @UiThread
  public UnionCardShowDialog_ViewBinding(final UnionCardShowDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onClick'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.unionCardView = Utils.findRequiredViewAsType(source, R.id.union_card_view, "field 'unionCardView'", UnionCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionCardShowDialog target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.unionCardView = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
