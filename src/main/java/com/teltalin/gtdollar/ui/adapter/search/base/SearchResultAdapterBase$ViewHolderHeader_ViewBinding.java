/*
 * Attaches the header row's title TextView (tv_title) to a
 * SearchResultAdapterBase.ViewHolderHeader and releases it again. The constructor finds the view
 * in the source layout and stores it on the holder, and unbind clears that reference.
 */
package com.teltalin.gtdollar.ui.adapter.search.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SearchResultAdapterBase$ViewHolderHeader_ViewBinding implements Unbinder {
  private SearchResultAdapterBase.ViewHolderHeader target;

  @UiThread
  public SearchResultAdapterBase$ViewHolderHeader_ViewBinding(
      SearchResultAdapterBase.ViewHolderHeader target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapterBase.ViewHolderHeader target = this.target;
    // A binding can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
