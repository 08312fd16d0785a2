/*
 * Wires the header layout of the circle list screen into a CircleListFragment.HeaderView. The
 * constructor looks up five required views by id, stores them in the header's fields, and routes
 * clicks on the cover image to changePhoto and clicks on the edit icon to choosePhoto. The two
 * clickable views are also kept here so that unbind can detach their listeners. unbind nulls every
 * bound field and may run only once per binding.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleListFragment$HeaderView_ViewBinding implements Unbinder {
  private CircleListFragment.HeaderView target;

  /**
   * Kept only so unbind can remove the click listener; the header's own ivCircleImage field is
   * cleared separately.
   */
  private View ivCircleImageView;

  private View ivEditImageView;

  @UiThread
  public CircleListFragment$HeaderView_ViewBinding(final CircleListFragment.HeaderView target,
      View source) {
    this.target = target;

    View view;
    // The quoted field name goes into the error ButterKnife raises when the id is absent from
    // source, so a layout without iv_circle_image fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.iv_circle_image, "field 'ivCircleImage'");
    target.ivCircleImage = Utils.castView(view, R.id.iv_circle_image, "field 'ivCircleImage'", SimpleDraweeView.class);
    ivCircleImageView = view;
    // The debouncing listener drops clicks that arrive before the current one has been dispatched,
    // so a quick double tap starts one photo task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_image, "field 'ivEditImage'");
    target.ivEditImage = Utils.castView(view, R.id.iv_edit_image, "field 'ivEditImage'", SimpleDraweeView.class);
    ivEditImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePhoto();
      }
    });
    target.rlCircleImage = Utils.findRequiredViewAsType(source, R.id.rl_circle_image, "field 'rlCircleImage'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleListFragment.HeaderView target = this.target;
    // Clearing target before the fields are nulled makes a second call throw instead of running
    // the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCircleImage = null;
    target.ivEditImage = null;
    target.rlCircleImage = null;
    target.tabLayout = null;
    target.pager = null;

    ivCircleImageView.setOnClickListener(null);
    ivCircleImageView = null;
    ivEditImageView.setOnClickListener(null);
    ivEditImageView = null;
  }
}
