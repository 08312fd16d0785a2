/*
 * Connects the activity's picture grid field to its view in the given root, and clears it again on
 * unbind. unbind works only once, because the target reference is nulled on the first call.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class PostEditActivity_ViewBinding implements Unbinder {
  private PostEditActivity target;

  @UiThread
  public PostEditActivity_ViewBinding(PostEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the layout has no view with this
    // id or that view is not a GTRecycleView.
    target.recyclerViewPictures = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures, "field 'recyclerViewPictures'", GTRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPictures = null;
  }
}
