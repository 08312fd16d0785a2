/*
 * Binds a section header holder to its single text view by id, and clears that field again in
 * unbind, which may run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactSystemMultiSelectAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  private ContactSystemMultiSelectAdapter.ViewHolderSection target;

  @UiThread
  public ContactSystemMultiSelectAdapter$ViewHolderSection_ViewBinding(ContactSystemMultiSelectAdapter.ViewHolderSection target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSystemMultiSelectAdapter.ViewHolderSection target = this.target;
    // A second unbind finds target already null and throws rather than clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
