/*
 * Connects MainFragment.HeaderView to its inflated layout. The constructor looks up each view by
 * id inside the source view and stores it in the matching HeaderView field. For the avatar, scan,
 * QR, inside-layout and balance views it also attaches click listeners that call HeaderView's
 * handler methods. It keeps its own references to those five clickable views so that unbind can
 * detach their listeners, and unbind clears everything the constructor set.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

import me.grantland.widget.AutofitTextView;

public class MainFragment$HeaderView_ViewBinding implements Unbinder {
  /**
   * The HeaderView whose fields are filled. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private MainFragment.HeaderView target;

  /**
   * Kept only so unbind can remove the avatar's click listener. The other View fields below serve
   * the same purpose for their own clickable views.
   */
  private View profileAvatarView;

  private View scanView;

  private View qrView;

  private View layoutInsideView;

  private View balanceView;

  @UiThread
  public MainFragment$HeaderView_ViewBinding(final MainFragment.HeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar' and method 'onClickProfile'");
    target.ivProfileAvatar = Utils.castView(view, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", SimpleDraweeView.class);
    profileAvatarView = view;
    // The debouncing listener drops a tap that arrives before the previous tap has been handled,
    // so a quick double tap runs onClickProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickProfile();
      }
    });
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", SimpleDraweeView.class);
    target.tvMeName = Utils.findRequiredViewAsType(source, R.id.tv_me_name, "field 'tvMeName'", AutofitTextView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClickScan'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQr' and method 'onClickQR'");
    target.ivQr = Utils.castView(view, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickQR();
      }
    });
    target.tvBusinessLike = Utils.findRequiredViewAsType(source, R.id.tv_business_like, "field 'tvBusinessLike'", TextView.class);
    target.tvBusinessGroup = Utils.findRequiredViewAsType(source, R.id.tv_business_group, "field 'tvBusinessGroup'", TextView.class);
    target.tvBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_business_view, "field 'tvBusinessView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_inside, "field 'layoutInside' and method 'onClickLayoutInside'");
    target.layoutInside = Utils.castView(view, R.id.layout_inside, "field 'layoutInside'", LinearLayout.class);
    layoutInsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLayoutInside();
      }
    });
    target.tvGCreditAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_g_credit_amount_title, "field 'tvGCreditAmountTitle'", TextView.class);
    target.tvGCreditAmount = Utils.findRequiredViewAsType(source, R.id.tv_g_credit_amount, "field 'tvGCreditAmount'", TextView.class);
    target.tvTotalBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_total_balance_title, "field 'tvTotalBalanceTitle'", TextView.class);
    target.tvTotalBalance = Utils.findRequiredViewAsType(source, R.id.tv_total_balance, "field 'tvTotalBalance'", TextView.class);
    target.tvBonusTitle = Utils.findRequiredViewAsType(source, R.id.tv_bonus_title, "field 'tvBonusTitle'", TextView.class);
    target.tvBonusBalance = Utils.findRequiredViewAsType(source, R.id.tv_bonus_balance, "field 'tvBonusBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_balance, "field 'llBalance' and method 'onClickBalance'");
    target.llBalance = Utils.castView(view, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBalance();
      }
    });
    target.functionRecyclerView = Utils.findRequiredViewAsType(source, R.id.function_recycler_view, "field 'functionRecyclerView'", GTRecycleView.class);
    target.llHeaderContent = Utils.findRequiredViewAsType(source, R.id.ll_header_content, "field 'llHeaderContent'", LinearLayout.class);
    target.llNewsComment = Utils.findRequiredViewAsType(source, R.id.ll_news_comment_icon, "field 'llNewsComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so a
    // repeated call hits the null check and throws instead of touching released views.
    MainFragment.HeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected even while the HeaderView object
    // itself is still referenced.
    target.ivProfileAvatar = null;
    target.ivVipIcon = null;
    target.tvMeName = null;
    target.llUserInfo = null;
    target.ivScan = null;
    target.ivQr = null;
    target.tvBusinessLike = null;
    target.tvBusinessGroup = null;
    target.tvBusinessView = null;
    target.layoutInside = null;
    target.tvGCreditAmountTitle = null;
    target.tvGCreditAmount = null;
    target.tvTotalBalanceTitle = null;
    target.tvTotalBalance = null;
    target.tvBonusTitle = null;
    target.tvBonusBalance = null;
    target.llBalance = null;
    target.functionRecyclerView = null;
    target.llHeaderContent = null;
    target.llNewsComment = null;

    // The anonymous listeners capture target, so removing them breaks the path from each view back
    // to the HeaderView.
    profileAvatarView.setOnClickListener(null);
    profileAvatarView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    qrView.setOnClickListener(null);
    qrView = null;
    layoutInsideView.setOnClickListener(null);
    layoutInsideView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
  }
}
