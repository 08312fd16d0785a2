/*
 * Connects a circle list holder to its item view: image, name and description children are stored
 * in the holder's fields, and the root CardView gets both a debounced tap listener and a
 * long-press listener that call the holder. unbind clears all four fields and both listeners, and
 * must follow construction exactly once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null marks the bindings as cleared.
   */
  private CircleListAdapter.ViewHolderItem target;

  /**
   * Kept so unbind can remove both listeners from the root view.
   */
  private View viewRootLayout;

  @UiThread
  public CircleListAdapter$ViewHolderItem_ViewBinding(final CircleListAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    target.ivCircleImage = Utils.findRequiredViewAsType(source, R.id.iv_circle_image, "field 'ivCircleImage'", SimpleDraweeView.class);
    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.tvCircleDescrption = Utils.findRequiredViewAsType(source, R.id.tv_circle_des, "field 'tvCircleDescrption'", TextView.class);
    // One lookup feeds the field and both handlers; an absent id fails with this description.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
    // Checks that the root is a CardView, since the holder's field is typed that way.
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", CardView.class);
    viewRootLayout = view;
    // Rapid repeat taps are suppressed before onClickItem sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder's result is passed back; its false lets the long press go on to open the
        // view's context menu.
        return target.onLongClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleListAdapter.ViewHolderItem target = this.target;
    // A second unbind throws rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCircleImage = null;
    target.tvCircleName = null;
    target.tvCircleDescrption = null;
    target.rootLayout = null;

    viewRootLayout.setOnClickListener(null);
    // Both listeners are removed, because each anonymous class holds the holder.
    viewRootLayout.setOnLongClickListener(null);
    viewRootLayout = null;
  }
}
