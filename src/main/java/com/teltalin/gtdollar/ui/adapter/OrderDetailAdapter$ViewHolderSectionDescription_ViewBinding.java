/*
 * Points a section-description row holder at its one description text view, looked up by id in the
 * row view, and clears that reference on unbind. Unbind is one-shot and throws if the bindings are
 * already cleared.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class OrderDetailAdapter$ViewHolderSectionDescription_ViewBinding implements Unbinder {
  private OrderDetailAdapter.ViewHolderSectionDescription target;

  @UiThread
  public OrderDetailAdapter$ViewHolderSectionDescription_ViewBinding(
      OrderDetailAdapter.ViewHolderSectionDescription target, View source) {
    this.target = target;

    target.tvTitleDes = Utils.findRequiredViewAsType(source, R.id.tv_title_des, "field 'tvTitleDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAdapter.ViewHolderSectionDescription target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field stops the holder from keeping the row's view after unbind.
    target.tvTitleDes = null;
  }
}
