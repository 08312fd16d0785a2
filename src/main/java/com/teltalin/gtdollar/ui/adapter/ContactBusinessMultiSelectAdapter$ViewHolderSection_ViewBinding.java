/*
 * Fills the text field of a multi-select section header from its layout and clears it in unbind.
 * The constructor fails if text_view is missing, and unbind throws if the bindings were already
 * cleared.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactBusinessMultiSelectAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  private ContactBusinessMultiSelectAdapter.ViewHolderSection target;

  @UiThread
  public ContactBusinessMultiSelectAdapter$ViewHolderSection_ViewBinding(
      ContactBusinessMultiSelectAdapter.ViewHolderSection target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactBusinessMultiSelectAdapter.ViewHolderSection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
