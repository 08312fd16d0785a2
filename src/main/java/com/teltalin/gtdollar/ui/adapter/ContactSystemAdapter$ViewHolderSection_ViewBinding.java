/*
 * Looks up the header row's text view for ContactSystemAdapter.ViewHolderSection. unbind clears
 * that field and throws on a second call.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactSystemAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  private ContactSystemAdapter.ViewHolderSection target;

  @UiThread
  public ContactSystemAdapter$ViewHolderSection_ViewBinding(
      ContactSystemAdapter.ViewHolderSection target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSystemAdapter.ViewHolderSection target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
