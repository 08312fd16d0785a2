/*
 * Wires a ViewHolderAddMore to its item view by finding the required iv_cover view, casting it
 * into the holder's ivCover field and sending debounced clicks on it to onClickItem. unbind undoes
 * this exactly once: it nulls the field, detaches the click listener and clears target, so a
 * second call finds target null and throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class PostPhotosAdapter$ViewHolderAddMore_ViewBinding implements Unbinder {
  private PostPhotosAdapter.ViewHolderAddMore target;

  private View view;

  @UiThread
  public PostPhotosAdapter$ViewHolderAddMore_ViewBinding(
      final PostPhotosAdapter.ViewHolderAddMore target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClickItem'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
    // The view is kept here so unbind can still detach its listener after the holder's ivCover
    // field has been nulled.
    this.view = view;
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
    PostPhotosAdapter.ViewHolderAddMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;

    view.setOnClickListener(null);
    view = null;
  }
}
