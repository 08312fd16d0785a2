/*
 * Attaches the description row holder's text view from its row view and detaches it again.
 * Construction stores the holder and fills its field. Unbind clears both, and a second unbind
 * throws IllegalStateException because the stored holder is already null.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ShoppingServiceDetailAdapter$ViewHolderDescription_ViewBinding implements Unbinder {
  private ShoppingServiceDetailAdapter.ViewHolderDescription target;

  @UiThread
  public ShoppingServiceDetailAdapter$ViewHolderDescription_ViewBinding(
      ShoppingServiceDetailAdapter.ViewHolderDescription target, View source) {
    this.target = target;

    // Fails if the layout lacks this id, and puts the quoted field name into that error.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingServiceDetailAdapter.ViewHolderDescription target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
  }
}
