/*
 * Binds the complete-profile view holder: the constructor fills its photo, title and card fields
 * from the source view, then gives two click targets, the root card and the start button,
 * listeners that call the holder's onClickItem. The root and button views are kept in fields only
 * so unbind can detach their listeners. unbind clears the holder fields, removes both listeners
 * and nulls every stored reference, and it throws if run twice.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class TodayAdapter$ViewHolderTodayCompleteProfileItem_ViewBinding implements Unbinder {
  private TodayAdapter.ViewHolderTodayCompleteProfileItem holder;

  private View rootView;

  private View startButton;

  @UiThread
  public TodayAdapter$ViewHolderTodayCompleteProfileItem_ViewBinding(
      final TodayAdapter.ViewHolderTodayCompleteProfileItem holder, View source) {
    this.holder = holder;

    holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", SimpleDraweeView.class);
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The root layout is looked up once and used twice: it is cast to CardView for the holder
    // field and it receives a click listener.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'cardView' and method 'onClickItem'");
    holder.cardView = Utils.castView(view, R.id.root_layout, "field 'cardView'", CardView.class);
    rootView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap calls onClickItem only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onClickItem'");
    startButton = view;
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
    TodayAdapter.ViewHolderTodayCompleteProfileItem holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivPhoto = null;
    holder.tvTitle = null;
    holder.cardView = null;

    rootView.setOnClickListener(null);
    rootView = null;
    startButton.setOnClickListener(null);
    startButton = null;
  }
}
