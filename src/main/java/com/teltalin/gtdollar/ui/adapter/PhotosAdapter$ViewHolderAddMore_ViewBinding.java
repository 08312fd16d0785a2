/*
 * Connects the add-more tile holder to its view. The root layout is found, cast to
 * HeightSquareLayout and stored in rootLayout, and a debounced click listener on it calls
 * onClickItem. unbind clears the field and the listener once; a second call throws
 * IllegalStateException.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.HeightSquareLayout;

public class PhotosAdapter$ViewHolderAddMore_ViewBinding implements Unbinder {
  private PhotosAdapter.ViewHolderAddMore target;

  private View rootView;

  @UiThread
  public PhotosAdapter$ViewHolderAddMore_ViewBinding(final PhotosAdapter.ViewHolderAddMore target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    // castView fails if the view with this id is not a HeightSquareLayout, so the layout and the
    // field type must agree.
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", HeightSquareLayout.class);
    rootView = view;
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
    PhotosAdapter.ViewHolderAddMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
