/*
 * Binds MultiPhotoGridView's grid from a source view by id, requiring it to be an
 * ExpandableHeightGridView, and clears the field on unbind.
 */
package com.teltalin.gtdollar.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class MultiPhotoGridView_ViewBinding implements Unbinder {
  private MultiPhotoGridView target;

  @UiThread
  public MultiPhotoGridView_ViewBinding(MultiPhotoGridView target, View source) {
    this.target = target;

    target.gvPostImage = Utils.findRequiredViewAsType(source, R.id.gv_post_image, "field 'gvPostImage'", ExpandableHeightGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPhotoGridView target = this.target;
    // Unbinding twice throws, because the first call already released the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvPostImage = null;
  }
}
