/*
 * Connects a photo tile holder to its view. ivCover is found and the root layout is stored in
 * rootLayout. The root gets a debounced click listener that calls onClickItem and a long-click
 * listener that calls onLongClickItem. unbind removes both listeners and clears the fields; a
 * second call throws IllegalStateException.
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
import com.teltalin.util.ui.view.HeightSquareLayout;

public class PhotosAdapter$ViewHolderCommon_ViewBinding implements Unbinder {
  private PhotosAdapter.ViewHolderCommon target;

  private View rootView;

  @UiThread
  public PhotosAdapter$ViewHolderCommon_ViewBinding(final PhotosAdapter.ViewHolderCommon target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", HeightSquareLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Passes back the holder's result. onLongClickItem returns false, so the long press is not
        // consumed and the view can go on to show its context menu.
        return target.onLongClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotosAdapter.ViewHolderCommon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.rootLayout = null;

    rootView.setOnClickListener(null);
    rootView.setOnLongClickListener(null);
    rootView = null;
  }
}
