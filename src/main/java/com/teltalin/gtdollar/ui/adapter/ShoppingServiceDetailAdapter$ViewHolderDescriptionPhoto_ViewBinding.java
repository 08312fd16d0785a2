/*
 * Binds the photo row holder's image view from its inflated row view and releases it again. The
 * constructor looks up the view and stores the holder. Unbind must come after construction and
 * only once, since it drops the holder reference first and throws IllegalStateException on a
 * second call.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ShoppingServiceDetailAdapter$ViewHolderDescriptionPhoto_ViewBinding implements Unbinder {
  private ShoppingServiceDetailAdapter.ViewHolderDescriptionPhoto target;

  @UiThread
  public ShoppingServiceDetailAdapter$ViewHolderDescriptionPhoto_ViewBinding(
      ShoppingServiceDetailAdapter.ViewHolderDescriptionPhoto target, View source) {
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'itemImageView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingServiceDetailAdapter.ViewHolderDescriptionPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
  }
}
