/*
 * Attaches the show-more row's root layout to a SearchResultAdapterBase.ViewHolderShowMore and
 * sends its clicks to the holder's onClickItem. The root view is also kept in a field so that
 * unbind can remove the click listener before dropping the references.
 */
package com.teltalin.gtdollar.ui.adapter.search.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SearchResultAdapterBase$ViewHolderShowMore_ViewBinding implements Unbinder {
  private SearchResultAdapterBase.ViewHolderShowMore target;

  private View rootLayoutView;

  @UiThread
  public SearchResultAdapterBase$ViewHolderShowMore_ViewBinding(
      final SearchResultAdapterBase.ViewHolderShowMore target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    // This reference is kept only for unbind, which needs the view after target has been cleared.
    rootLayoutView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapterBase.ViewHolderShowMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;

    // Removing the listener keeps later clicks from reaching a holder that is no longer bound.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
