/*
 * Connects a circle grid holder to its item view: three required children with the same ids as the
 * add-more tile are stored in the holder's fields, and taps on the root layout call the holder's
 * click method. unbind undoes every step, once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleGridAdapter$CommonCircleViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private CircleGridAdapter.CommonCircleViewHolder target;

  /**
   * Root view reference kept only so its listener can be removed later.
   */
  private View viewRootLayout;

  @UiThread
  public CircleGridAdapter$CommonCircleViewHolder_ViewBinding(final CircleGridAdapter.CommonCircleViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // The quoted text names what needed this view and ends up in the error when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    viewRootLayout = view;
    // Rapid repeat taps are suppressed before reaching onClickItem, so one tap toggles selection
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleGridAdapter.CommonCircleViewHolder target = this.target;
    // Unbinding twice is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.ivDelete = null;

    // Removing the listener releases the holder captured by the anonymous listener.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
