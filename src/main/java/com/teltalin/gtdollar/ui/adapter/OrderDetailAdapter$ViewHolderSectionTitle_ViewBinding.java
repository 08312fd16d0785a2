/*
 * Points a section-title row holder at its title text view, found by the tv_title id in the row
 * view, and nulls it again on unbind.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class OrderDetailAdapter$ViewHolderSectionTitle_ViewBinding implements Unbinder {
  private OrderDetailAdapter.ViewHolderSectionTitle target;

  @UiThread
  public OrderDetailAdapter$ViewHolderSectionTitle_ViewBinding(OrderDetailAdapter.ViewHolderSectionTitle target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAdapter.ViewHolderSectionTitle target = this.target;
    // A null target means unbind already ran, so a second call is refused instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
