/*
 * Connects WalletFragment to its inflated layout. The constructor finds each required view by id,
 * casts it, stores it in the fragment's field, and attaches debounced click listeners to the
 * profile image and package description views. unbind undoes this by nulling those fields and
 * removing both listeners. Because the target is cleared on the first call, a second call throws.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private WalletFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View profileImageView;

  private View packageDescView;

  @UiThread
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    target.ivHeaderBg = Utils.findRequiredViewAsType(source, R.id.iv_header_bg, "field 'ivHeaderBg'", ImageView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'tvAccountNumber'", TextView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tvCurrency'", TextView.class);
    // Found and cast in two steps because the raw view is also kept and given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_profile_image, "field 'ivProfileImage'");
    target.ivProfileImage = Utils.castView(view, R.id.iv_profile_image, "field 'ivProfileImage'", SimpleDraweeView.class);
    profileImageView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfileImage();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvGcreditAmount = Utils.findRequiredViewAsType(source, R.id.tv_gcredit_amount, "field 'tvGcreditAmount'", TextView.class);
    target.tvTotalBalance = Utils.findRequiredViewAsType(source, R.id.tv_total_balance, "field 'tvTotalBalance'", TextView.class);
    target.tvGtBonus = Utils.findRequiredViewAsType(source, R.id.tv_gt_bonus, "field 'tvGtBonus'", TextView.class);
    target.gtRecyclerView = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view, "field 'gtRecyclerView'", GTRecycleView.class);
    target.tvGtPackageDesc = Utils.findRequiredViewAsType(source, R.id.tv_gt_package_desc, "field 'tvGtPackageDesc'", TextView.class);
    // If the id is missing, the error message names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.ll_gt_package_desc, "field 'llGtPackageDesc' and method 'onClickGTPackageDesc'");
    target.llGtPackageDesc = Utils.castView(view, R.id.ll_gt_package_desc, "field 'llGtPackageDesc'", LinearLayout.class);
    packageDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGTPackageDesc();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    // The first call clears the target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeaderBg = null;
    target.tvAccountNumber = null;
    target.tvCurrency = null;
    target.ivProfileImage = null;
    target.toolbar = null;
    target.tvGcreditAmount = null;
    target.tvTotalBalance = null;
    target.tvGtBonus = null;
    target.gtRecyclerView = null;
    target.tvGtPackageDesc = null;
    target.llGtPackageDesc = null;

    // Detaching the listeners stops these views from calling back into the fragment after
    // unbinding.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    packageDescView.setOnClickListener(null);
    packageDescView = null;
  }
}
