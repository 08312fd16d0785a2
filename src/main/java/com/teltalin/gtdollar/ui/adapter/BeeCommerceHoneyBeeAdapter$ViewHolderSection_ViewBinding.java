/*
 * Binds the single text view of a pinned section header to
 * BeeCommerceHoneyBeeAdapter.ViewHolderSection and clears it again on unbind. A second unbind
 * throws, because the holder reference was nulled by the first.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class BeeCommerceHoneyBeeAdapter$ViewHolderSection_ViewBinding implements Unbinder {
  private BeeCommerceHoneyBeeAdapter.ViewHolderSection holder;

  @UiThread
  public BeeCommerceHoneyBeeAdapter$ViewHolderSection_ViewBinding(BeeCommerceHoneyBeeAdapter.ViewHolderSection holder,
      View source) {
    this.holder = holder;

    // Throws at bind time, naming the field, if the layout has no TextView with this id.
    holder.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeCommerceHoneyBeeAdapter.ViewHolderSection holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.textView = null;
  }
}
