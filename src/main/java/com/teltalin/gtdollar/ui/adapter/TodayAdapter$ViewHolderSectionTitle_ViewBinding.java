/*
 * Connects a section-title view holder to its layout: the constructor finds the required title
 * TextView under the source view and stores it on the holder, and unbind clears it again.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class TodayAdapter$ViewHolderSectionTitle_ViewBinding implements Unbinder {
  private TodayAdapter.ViewHolderSectionTitle holder;

  @UiThread
  public TodayAdapter$ViewHolderSectionTitle_ViewBinding(TodayAdapter.ViewHolderSectionTitle holder,
      View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayAdapter.ViewHolderSectionTitle holder = this.holder;
    // A null holder means unbind already ran, so a second call throws instead of running twice.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTitle = null;
  }
}
