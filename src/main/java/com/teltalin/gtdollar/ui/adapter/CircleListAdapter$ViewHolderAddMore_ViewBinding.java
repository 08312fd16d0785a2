/*
 * Connects the add-more list holder to its item view: one lookup of the root layout serves both
 * the holder's CardView field and its click handler. unbind clears the field and the listener and
 * refuses a second call.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class CircleListAdapter$ViewHolderAddMore_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind detectable.
   */
  private CircleListAdapter.ViewHolderAddMore target;

  private View viewRootLayout;

  @UiThread
  public CircleListAdapter$ViewHolderAddMore_ViewBinding(final CircleListAdapter.ViewHolderAddMore target,
      View source) {
    this.target = target;

    View view;
    // A single required lookup covers both the field and the click method, as the description text
    // says.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    // The cast checks that the root is a CardView and fails with this description if it is some
    // other view.
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", CardView.class);
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed through, though onClickItem does not use it.
        target.onClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleListAdapter.ViewHolderAddMore target = this.target;
    // Unbinding twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;

    // Detaching the listener releases the holder referenced by the anonymous class.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
