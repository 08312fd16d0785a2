/*
 * Connects a bottom-banner view holder to its layout by finding the required image view under the
 * source view and assigning it to the holder's ivBanner field; unbind undoes this and drops the
 * holder reference.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class TodayAdapter$ViewHolderTodayBannerBottomItem_ViewBinding implements Unbinder {
  private TodayAdapter.ViewHolderTodayBannerBottomItem holder;

  @UiThread
  public TodayAdapter$ViewHolderTodayBannerBottomItem_ViewBinding(
      TodayAdapter.ViewHolderTodayBannerBottomItem holder, View source) {
    this.holder = holder;

    holder.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayAdapter.ViewHolderTodayBannerBottomItem holder = this.holder;
    // Each binding may be unbound only once; a repeat call finds holder already null and throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivBanner = null;
  }
}
