/*
 * Connects a CircleDetailsPostAdapter row holder to its layout's views and sends taps on the row
 * to the holder's onClickItem. The constructor fills the seven view fields and installs one
 * debounced click listener. unbind nulls those fields and removes the listener, and it can run
 * only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleDetailsPostAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second call sees null and throws.
   */
  private CircleDetailsPostAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's rootLayout field has been
   * cleared.
   */
  private View rootLayoutView;

  @UiThread
  public CircleDetailsPostAdapter$ViewHolder_ViewBinding(CircleDetailsPostAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.businessName = Utils.findRequiredViewAsType(source, R.id.businessName, "field 'businessName'", TextView.class);
    target.postDuration = Utils.findRequiredViewAsType(source, R.id.postDuration, "field 'postDuration'", TextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'postTitle'", TextView.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postImage, "field 'postImage'", SimpleDraweeView.class);
    target.postDescription = Utils.findRequiredViewAsType(source, R.id.postDescription, "field 'postDescription'", TextView.class);
    View view;
    // The root layout is looked up once and used for both the holder field and the click handler.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailsPostAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.businessName = null;
    target.postDuration = null;
    target.postTitle = null;
    target.postImage = null;
    target.postDescription = null;
    target.rootLayout = null;

    // Removing the listener drops the anonymous class, which references the holder.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
