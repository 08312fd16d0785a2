/*
 * Binds a country section header holder to its text view by id, and clears that field in unbind,
 * which may run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class CountrySelectAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  private CountrySelectAdapter.ViewHolderSection target;

  @UiThread
  public CountrySelectAdapter$ViewHolderSection_ViewBinding(CountrySelectAdapter.ViewHolderSection target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountrySelectAdapter.ViewHolderSection target = this.target;
    // target is nulled before the field is cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
