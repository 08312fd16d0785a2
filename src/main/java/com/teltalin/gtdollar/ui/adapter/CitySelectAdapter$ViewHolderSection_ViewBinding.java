/*
 * Finds the single text view of a city section row and stores it in the section holder, and clears
 * that field once in unbind.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class CitySelectAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  private CitySelectAdapter.ViewHolderSection target;

  @UiThread
  public CitySelectAdapter$ViewHolderSection_ViewBinding(CitySelectAdapter.ViewHolderSection target,
                                                         View source) {
    this.target = target;

    // Fails at bind time if the row has no view with this id or it is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectAdapter.ViewHolderSection target = this.target;
    // The null target marks that unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
