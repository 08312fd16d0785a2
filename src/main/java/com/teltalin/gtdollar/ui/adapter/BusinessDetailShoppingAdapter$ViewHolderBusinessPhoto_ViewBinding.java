/*
 * Connects a ViewHolderBusinessPhoto to its item layout and releases it again. The constructor
 * fills the holder's three view fields from the source view. It also sends clicks on the rl_photo
 * container to displayPhoto, and keeps that container so unbind can detach the listener. unbind
 * can run once only; a second call finds target already null and throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessDetailShoppingAdapter$ViewHolderBusinessPhoto_ViewBinding implements Unbinder {
  private BusinessDetailShoppingAdapter.ViewHolderBusinessPhoto target;

  private View viewRlPhoto;

  @UiThread
  public BusinessDetailShoppingAdapter$ViewHolderBusinessPhoto_ViewBinding(
      final BusinessDetailShoppingAdapter.ViewHolderBusinessPhoto target, View source) {
    this.target = target;

    View view;
    target.itemImageview = Utils.findRequiredViewAsType(source, R.id.item_imageview, "field 'itemImageview'", SimpleDraweeView.class);
    target.ivGtaTip = Utils.findRequiredViewAsType(source, R.id.iv_gta_tip, "field 'ivGtaTip'", ImageView.class);
    // One rl_photo lookup serves both the rlPhoto field and the click binding. If the id is
    // missing, the lookup throws with this description in the message.
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'rlPhoto' and method 'displayPhoto'");
    target.rlPhoto = Utils.castView(view, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    viewRlPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessDetailShoppingAdapter.ViewHolderBusinessPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageview = null;
    target.ivGtaTip = null;
    target.rlPhoto = null;

    // Removing the listener drops the anonymous callback, which still holds the holder, from the
    // view.
    viewRlPhoto.setOnClickListener(null);
    viewRlPhoto = null;
  }
}
