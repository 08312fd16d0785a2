/*
 * Binds the reward view holder. The product image and name come straight from the source view. The
 * root layout and the get-reward button are each looked up once, cast into the holder's cardView
 * and btnGetReward fields, and given a listener that forwards taps to onClickItem. Both clickable
 * views are also kept here, because unbind needs them to remove the listeners after it clears the
 * four holder fields.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class TodayAdapter$ViewHolderTodayRewardItem_ViewBinding implements Unbinder {
  private TodayAdapter.ViewHolderTodayRewardItem holder;

  private View rewardButton;

  private View rootView;

  @UiThread
  public TodayAdapter$ViewHolderTodayRewardItem_ViewBinding(
      final TodayAdapter.ViewHolderTodayRewardItem holder, View source) {
    this.holder = holder;

    holder.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SimpleDraweeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'cardView' and method 'onClickItem'");
    holder.cardView = Utils.castView(view, R.id.root_layout, "field 'cardView'", CardView.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickItem();
      }
    });
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_reward, "field 'btnGetReward' and method 'onClickItem'");
    // findRequiredView only ensured that a view exists at btn_get_reward; castView also checks
    // that it is a Button before assigning it to the holder.
    holder.btnGetReward = Utils.castView(view, R.id.btn_get_reward, "field 'btnGetReward'", Button.class);
    rewardButton = view;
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
    TodayAdapter.ViewHolderTodayRewardItem holder = this.holder;
    // A null holder means unbind already ran, so a repeat call throws rather than touching
    // released views.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivProduct = null;
    holder.cardView = null;
    holder.tvName = null;
    holder.btnGetReward = null;

    rootView.setOnClickListener(null);
    rootView = null;
    rewardButton.setOnClickListener(null);
    rewardButton = null;
  }
}
