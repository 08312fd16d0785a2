/*
 * Wires the short-link view holder: its photo and title fields are read from the source view, and
 * the start button and root layout both get listeners that call the holder's onClickItem. Neither
 * clickable view is a holder field; each is kept only in this binding so unbind can detach its
 * listener. unbind clears the two holder fields and those references, and it throws if called
 * again.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class TodayAdapter$ViewHolderTodayShortLinkItem_ViewBinding implements Unbinder {
  private TodayAdapter.ViewHolderTodayShortLinkItem holder;

  private View startButton;

  private View rootView;

  @UiThread
  public TodayAdapter$ViewHolderTodayShortLinkItem_ViewBinding(
      final TodayAdapter.ViewHolderTodayShortLinkItem holder, View source) {
    this.holder = holder;

    holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", SimpleDraweeView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onClickItem'");
    startButton = view;
    // Each listener captures the final holder parameter, so it keeps calling that holder until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayAdapter.ViewHolderTodayShortLinkItem holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivPhoto = null;
    holder.tvTitle = null;

    startButton.setOnClickListener(null);
    startButton = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
