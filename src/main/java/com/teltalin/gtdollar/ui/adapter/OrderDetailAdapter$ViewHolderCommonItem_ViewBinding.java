/*
 * Fills the title and content text views of a common-item row holder from its row view, and clears
 * them on unbind. Unbind works once: it drops its holder reference first, so a second call throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class OrderDetailAdapter$ViewHolderCommonItem_ViewBinding implements Unbinder {
  private OrderDetailAdapter.ViewHolderCommonItem target;

  @UiThread
  public OrderDetailAdapter$ViewHolderCommonItem_ViewBinding(OrderDetailAdapter.ViewHolderCommonItem target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to TextView; the quoted name labels the
    // field if the lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAdapter.ViewHolderCommonItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
  }
}
