/*
 * Connects PostDetailActivity's annotated view fields to views found in a source layout and sends
 * clicks on the view-business button to its onClick. unbind undoes this by clearing the fields and
 * removing the listener.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class PostDetailActivity_ViewBinding implements Unbinder {
  private PostDetailActivity target;

  private View btViewContainerView;

  @UiThread
  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout, and the message names the field and the method.
    view = Utils.findRequiredView(source, R.id.bt_view_container, "field 'btViewContainer' and method 'onClick'");
    target.btViewContainer = Utils.castView(view, R.id.bt_view_container, "field 'btViewContainer'", GTButton.class);
    btViewContainerView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so fast taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.multiPhotoGridView = Utils.findRequiredViewAsType(source, R.id.mulity_photo_grid_view, "field 'multiPhotoGridView'", MultiPhotoGridView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btViewContainer = null;
    target.tvPostTitle = null;
    target.tvTime = null;
    target.multiPhotoGridView = null;
    target.tvContent = null;

    // Removing the listener stops the view from keeping a reference to the activity.
    btViewContainerView.setOnClickListener(null);
    btViewContainerView = null;
  }
}
