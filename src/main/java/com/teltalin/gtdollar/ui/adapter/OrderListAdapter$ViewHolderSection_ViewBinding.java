/*
 * Finds the section header's text view and stores it on the holder. unbind clears that field and
 * sets target to null, so a second unbind throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class OrderListAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the check that rejects a second unbind.
   */
  private OrderListAdapter.ViewHolderSection target;

  @UiThread
  public OrderListAdapter$ViewHolderSection_ViewBinding(OrderListAdapter.ViewHolderSection target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ViewHolderSection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
