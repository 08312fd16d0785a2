/*
 * Connects the comment screen's header to its layout: the constructor looks up five child views of
 * the given source view by id and stores them in the header's fields, and unbind clears those
 * fields again. Each lookup is required, so a missing id or a view of the wrong type throws while
 * the binding is being built and no field is left null.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.CircleNewsTitleView;
import com.teltalin.gtdollar.ui.view.MultiPhotoGridView;

public class CircleNewsCommentActivity$HeaderView_ViewBinding implements Unbinder {
  private CircleNewsCommentActivity.HeaderView target;

  @UiThread
  public CircleNewsCommentActivity$HeaderView_ViewBinding(CircleNewsCommentActivity.HeaderView target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.circleNewsTitleView = Utils.findRequiredViewAsType(source, R.id.circle_news_title_view, "field 'circleNewsTitleView'", CircleNewsTitleView.class);
    target.postDuration = Utils.findRequiredViewAsType(source, R.id.postDuration, "field 'postDuration'", TextView.class);
    target.postTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'postTitle'", TextView.class);
    target.mulityPhotoGridView = Utils.findRequiredViewAsType(source, R.id.mulity_photo_grid_view, "field 'mulityPhotoGridView'", MultiPhotoGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsCommentActivity.HeaderView target = this.target;
    // unbind can run only once; a second call finds target already null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so after this point the binding no
    // longer holds the header.
    this.target = null;

    target.ivImage = null;
    target.circleNewsTitleView = null;
    target.postDuration = null;
    target.postTitle = null;
    target.mulityPhotoGridView = null;
  }
}
