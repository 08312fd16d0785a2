/*
 * Wires a ViewHolderCommon to its item view by finding the required iv_cover view, storing it in
 * ivCover, and sending debounced clicks to onClickItem and long clicks to onLongClickItem. unbind
 * may run only once: it clears the field and both listeners, then nulls target, so a repeat call
 * throws IllegalStateException.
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

public class PostPhotosAdapter$ViewHolderCommon_ViewBinding implements Unbinder {
  private PostPhotosAdapter.ViewHolderCommon target;

  private View view;

  @UiThread
  public PostPhotosAdapter$ViewHolderCommon_ViewBinding(
      final PostPhotosAdapter.ViewHolderCommon target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover', method 'onClickItem', and method 'onLongClickItem'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // The long-click result is passed straight through; onLongClickItem returns false, so the
    // press is not consumed and the view goes on to show its context menu.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPhotosAdapter.ViewHolderCommon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;

    view.setOnClickListener(null);
    // Both listeners are detached so the view no longer calls into the released holder.
    view.setOnLongClickListener(null);
    view = null;
  }
}
