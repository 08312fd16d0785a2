/*
 * Connects a PostCreateActivity to its content view: the constructor finds the required
 * GTRecycleView with id recycler_view_pictures under source and stores it in recyclerViewPictures,
 * and unbind clears that field.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class PostCreateActivity_ViewBinding implements Unbinder {
  private PostCreateActivity target;

  @UiThread
  public PostCreateActivity_ViewBinding(PostCreateActivity target, View source) {
    this.target = target;

    target.recyclerViewPictures = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures, "field 'recyclerViewPictures'", GTRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.recyclerViewPictures = null;
  }
}
